/*
 * Runs on a timer thread and decides, each period, whether to load a fresh banner ad or show a
 * cached one. It works only while the view is visible and, if a banner exists, while
 * AdBannerView.canDisplay allows it. It compares the last refresh time stored in the value cache
 * with the refresh interval. Either it starts a new load through refreshAd, or it downloads the
 * cached ad's resource and sends it to the view's handler as message 1. Every run ends by sending
 * message 4.
 */
package com.welvefen.adlib_android;

import android.os.Bundle;
import android.os.Message;

import com.welvefen.download.NetworkGate;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.TimerTask;

/**
 * 刷新广告任务
 */
final class BannerRefreshTask extends TimerTask {

	BannerRefreshTask(WelvefenAdView welvefenAdView) {
		view = welvefenAdView;
	}

	/**
	 * XORs each character in place with a key chosen by its index mod 5, cycling through five
	 * fixed keys, and returns the interned result.
	 */
	private static String decodeChars(char[] c) {
		int length = c.length;
		for (int i = 0; length > i; i++) {
			char c1 = c[i];
			int key;
			switch (i % 5) {
			case 0:
				key = 28;
				break;
			case 1:
				key = 76;
				break;
			case 2:
				key = 74;
				break;
			case 3:
				key = 27;
				break;
			default:
				key = 97;
				break;
			}
			c[i] = (char) (key ^ c1);
		}
		return (new String(c)).intern();
	}

	@Override
	public final void run()
	{
		long l;
		// With debug mode on, the early exits below are skipped, so one run can both refresh and
		// send the cached ad.
		boolean disabled = DatabaseOpenHelper.debugMode;
		done: {
        if(WelvefenAdView.isAdVisible(view)) {  //判断广告条是否处于显示状态
            Codec.setAppKey(WelvefenAdView.getAdUnit().getAppKey());
            
            //判断广告条可否显示
            boolean bFlag;
        	// Without a banner yet, nothing blocks display; with one, the shared AdBannerView flag
        	// decides.
        	if(WelvefenAdView.getBannerView(view) != null)
                bFlag = AdBannerView.canDisplay;
            else
                bFlag = true;
        	//如果可以显示广告条
            if(bFlag) {
            	//获取当前时间
                l = System.currentTimeMillis();
                //获取缓存对象
                AdCache adCache1 = AdCache.getInstance(WelvefenAdView.getAdContext(view), null);
                // Two caches are used: one without a store name holds the refresh time, and one
                // named by NetworkGate holds the cached ad.
                AdCache adCache2 = AdCache.getInstance(WelvefenAdView.getAdContext(view), NetworkGate.getStoreName());
                //获取属性集合Map
                HashMap map = adCache1.loadValueMap();
                boolean refresh = true;
                //如果属性中存储了上次广告刷新时间
                if(map.containsKey(keys[0])) {
	                // keys[0] names the stored time in milliseconds of the last refresh.
	                long l3 = Long.valueOf((String)map.get(keys[0])).longValue();
	                // The long division truncates: 19 999 ms elapsed counts as 19 seconds.
	                // setScale(0, 4) rounds half up, but the value is already whole.
	                BigDecimal bigdecimal = new BigDecimal((l - l3) / 1000L);
	                //判断广告是否过期
	                if(bigdecimal.setScale(0, 4).intValue() < WelvefenAdView.getRefreshInterval() / 1000 - 10)
	                    refresh = false;
                }
                //如果需要刷新
                if(refresh) {
                    //更新广告刷新时间
                    adCache1.replaceValue(keys[0], Long.valueOf(l).toString());
                    
					// keys[1] to keys[3] are only logged; keys[4] names the image URL entry in the
					// message bundle.
					AdLog.logInfo(keys[3]);
					
					//更新显示广告条界面
                    view.refreshAd();
                    // Unless debug mode is on, a refresh ends the work here and the run goes
                    // straight to message 4.
                    if(!disabled)
                        break done;
                }
                
                //查询广告缓存
                AdLauncher adlaunch = adCache2.loadAd();
                //如果存在缓存
                if(adlaunch != null && !adlaunch.equals("")) {
                    AdLog.logInfo(keys[2]);
                    //加载广告到本地
                    adlaunch.setContext(WelvefenAdView.getAdContext(view));
                    view.getContext();
					
					// Downloads the ad's resource to local storage and returns the image URL that
					// is put in the bundle for the handler.
					String imgUrl = adlaunch.downloadResource(adlaunch.getTargetUrl(), adlaunch.getImageUrl(), WelvefenAdView.isImageAd(view));
					
                    Message message = new Message();
                    message.obj = adlaunch;
                    Bundle bundle = new Bundle();
                    bundle.putString(keys[4], imgUrl);
                    message.setData(bundle);
                    // The handler receives the cached AdLauncher as obj and the image URL in its
                    // data bundle.
                    message.what = 1;
                    //传生成本消息给UI线程处理
                    view.handler.sendMessage(message);
                    // Unless debug mode is on, a sent cached ad ends the work here.
                    if(!disabled)
                        break done;
                }
                    
				AdLog.logInfo(keys[1]);
				
                Message message1 = new Message();
                // Reached when there is no cached ad, so obj may be null here; the handler gets
                // message 1 either way.
                message1.obj = adlaunch;
                message1.what = 1;
                view.handler.sendMessage(message1);
            }
        }
		}
		// Sent on every path, including when the view is hidden or cannot display, so the handler
		// gets message 4 once per run.
		Message message2 = new Message();
		message2.what = 4;
		view.handler.sendMessage(message2);
    }

    /**
     * A one-character string has its character XORed with 0x61 before decoding; longer strings
     * pass through unchanged.
     */
    private static char[] stringToChars(String s) {
        char c[] = s.toCharArray();
        if(c.length < 2)
            c[0] ^= 0x61;
        return c;
    }

	final WelvefenAdView view;
	/**
	 * Five strings built once when the class loads: a cache key, three log texts and a bundle key.
	 */
	private static final String keys[];
	static {
		keys = new String[] {
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars(""))
		};
	}
}
