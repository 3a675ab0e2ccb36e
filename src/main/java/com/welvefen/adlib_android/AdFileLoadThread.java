/*
 * Fetches a full-screen ad in the background and hands it to the view's handler only once its
 * resource is cached on external storage. run requests an ad slot for the app key and picks the
 * image URL or the target URL, depending on whether the view shows an image ad. It builds the
 * local file name from a digest of that URL. If the file is absent, it starts the download and
 * sends nothing, so a later run delivers the ad; otherwise it posts a what=1 message.
 */
package com.welvefen.adlib_android;

import android.os.Bundle;
import android.os.Environment;
import android.os.Message;

import java.io.File;

final class AdFileLoadThread extends Thread {

	AdFileLoadThread(FullAdView fulladview) {
		view = fulladview;
	}

	/**
	 * Uses the same position-keyed XOR as AdDownloadListener, with its own five keys.
	 */
	private static String decodeChars(char[] c) {
		int length = c.length;
		for (int i = 0; length > i; i++) {
			char c1 = c[i];
			int key;
			switch (i % 5) {
			case 0:
				key = 36;
				break;
			case 1:
				key = 13;
				break;
			case 2:
				key = 36;
				break;
			case 3:
				key = 99;
				break;
			default:
				key = 68;
				break;
			}
			c[i] = (char) (key ^ c1);
		}
		return (new String(c)).intern();
	}

	@Override
	public final void run()
	{
		try {
			//请求广告Response
			AdLauncher adlauncher = 
					
									Codec.requestAdSlot(
			                                                    view.getContext(), 
			                                                    FullAdView.getAdUnit().getAppKey(),
			                                                    false
			                    )
			                    ;
	
            Message message = new Message();
            //如果Response不为空则绑定Response到message
            if(adlauncher != null && !adlauncher.equals(""))
            {
				String imgUrl;
				String filePath;
				if(FullAdView.isImageAd(view)) {
					imgUrl = adlauncher.getImageUrl();
					String s = adlauncher.getImageUrl().substring(adlauncher.getImageUrl().lastIndexOf(""));
					filePath=
									Environment.getExternalStorageDirectory()+ keys[0]+keys[3] + "" +FileUtil.digestHex(adlauncher.getImageUrl()) +s;
				}else{
					imgUrl = adlauncher.getTargetUrl();
					String s = adlauncher.getTargetUrl().substring(adlauncher.getTargetUrl().lastIndexOf(""));
					filePath =
									Environment.getExternalStorageDirectory()+ keys[0] +keys[3] + "" +FileUtil.digestHex(adlauncher.getTargetUrl()) +s;
				}

	            File adFile = new File(filePath);
	            //本地文件不存在时先下载，本次不发送消息
	            if (!adFile.exists()) {
					view.getContext();
	            	
	            	adlauncher.downloadResource(adlauncher.getTargetUrl(), adlauncher.getImageUrl(), FullAdView.isImageAd(view));
	            	
					return;
				}
                
                message.obj = adlauncher;
                Bundle bundle = new Bundle();
                // The handler receives, under keys[2], the same URL whose digest named the cached
                // file.
                bundle.putString(keys[2], imgUrl);
                message.setData(bundle);
                message.what = 1;
                view.handler.sendMessage(message);
                // Outside debug mode this ends the run. In debug mode execution continues, and a
                // second what=1 message without the bundle follows.
                if(!DatabaseOpenHelper.debugMode)
                    return;
            }
            AdLog.logInfo(keys[1]);
            message = new Message();
            message.obj = adlauncher;
            message.what = 1;
            view.handler.sendMessage(message);
            
        } catch(Exception exception) {
            exception.printStackTrace();
        }
	}
    
    private static char[] stringToChars(String s) {
        char c[] = s.toCharArray();
        if(c.length < 2)
            c[0] ^= 0x44;
        return c;
    }

	final FullAdView view;
	private static final String keys[];
	static {
		keys = (new String[] {
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars(""))
		});
	}
}
