/*
 * Receives WebView download requests, logs the URL after a masked prefix, and passes every
 * download detail to AdActivity.startDownload. It reaches the activity through the owning client's
 * container.
 */
package com.welvefen.adlib_android;

import android.webkit.DownloadListener;

/**
 *  WebView 下载监听，记录日志后交给 AdActivity 处理
 */
final class AdDownloadListener implements DownloadListener {

	AdDownloadListener(AdWebViewClient adwebviewclient) {
		owner = adwebviewclient;
	}

	/**
	 * Reverses the XOR masking. Each character is XORed with one of five fixed keys chosen by its
	 * index modulo 5, so index 7 uses the third key. The array is changed in place and the result
	 * is interned.
	 */
	private static String decodeChars(char[] c) {
		int length = c.length;
		for (int i = 0; length > i; i++) {
			char c1 = c[i];
			int key;
			switch (i % 5) {
			case 0:
				key = 91;
				break;
			case 1:
				key = 126;
				break;
			case 2:
				key = 103;
				break;
			case 3:
				key = 38;
				break;
			default:
				key = 104;
				break;
			}
			c[i] = (char) (key ^ c1);
		}
		return (new String(c)).intern();
	}

	@Override
	public final void onDownloadStart(
			String url, 	
			String userAgent, 
			String contentDisposition,
			String mimetype, 
			long contentLength
	) 
	{		
		AdLog.logInfo((new StringBuilder(keys[0])).append(url).toString());
		AdActivity.startDownload(
				AdWebContainer.getActivity(
						AdWebViewClient.getContainer(owner)), 
				url, 
				userAgent, 
				contentDisposition,
				mimetype, 
				contentLength
		);
	}
    
    /**
     * For input shorter than two characters, the first character gets an extra XOR before
     * decodeChars runs.
     */
    private static char[] stringToChars(String s) {
        char c[] = s.toCharArray();
        if(c.length < 2)
            c[0] ^= 0x68;
        return c;
    }

	final AdWebViewClient owner;
	private static final String keys[];
	static 
	{
		keys = (new String[] {
		decodeChars(stringToChars(""))
		});
	}
}
