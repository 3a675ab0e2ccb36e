/*
 * Turns messages posted to this handler into changes on one WelvefenAdView: a loaded banner or a
 * failure callback, a dialog, a full-screen ad view, or resumed downloads. Keys, log texts and a
 * date pattern come from a static table that is XOR-decoded when the class loads. When
 * DatabaseOpenHelper.debugMode is off, each case returns; when it is on, control falls into the
 * following cases.
 */
package com.welvefen.adlib_android;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.welvefen.download.DownloadScheduler;
import com.welvefen.download.NetworkGate;

import java.text.SimpleDateFormat;
import java.util.Date;

final class AdLoadHandler extends Handler {
	final WelvefenAdView adView;

	/**
	 * Built once at class load. Index 4 is the bundle key for the image path, 3 is a cache key, 2
	 * is a date pattern, and 0 and 1 are error log texts.
	 */
	private final static String[] stringTable = new String[] {
			decode(toDecodeBuffer("")), 
			decode(toDecodeBuffer("")), 
			decode(toDecodeBuffer("")),
			decode(toDecodeBuffer("")),
			decode(toDecodeBuffer("")) };

	// XORs each char with a key that cycles over five values
	private static String decode(char[] chars) {
		int len, i, c;
		char decodeChar;
		for (i = 0, len = chars.length; i < len; i++) {
			decodeChar = chars[i];
			// The index mod 5 picks the key, so index 6 gives 1 and is XORed with 37; XORing again
			// with the same key restores the char.
			c = i % 5;
			if (c == 0)
				c = 7;
			else if (c == 1)
				c = 37;
			else if (c == 2)
				c = 12;
			else if (c == 3)
				c = 57;
			else
				c = 121;

			chars[i] = (char) (decodeChar ^ c);
		}

		return (new String(chars)).intern();
	}

	private static char[] toDecodeBuffer(String str) {
		char[] chars = str.toCharArray();
		int len = chars.length;
		// A one-char buffer gets an extra XOR with 121 here, and decode then XORs index 0 with 7,
		// so its net key is 126.
		if (len < 2) {
			chars[0] = (char) (chars[0] ^ 121);
		}
		return chars;
	}
	
	AdLoadHandler(WelvefenAdView adView) {
		this.adView = adView;
	}

	@Override
	public void handleMessage(Message msg) {
		boolean debug = DatabaseOpenHelper.debugMode;
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			try {
				AdLauncher launcher = (AdLauncher) msg.obj;
				// A non-null launcher builds a banner sized by the view's ad height and width,
				// notifies the listener and attaches the banner; otherwise the failure path below
				// runs.
				if (launcher != null && !launcher.equals("")) {
					String imagePath = msg.getData().getString(AdLoadHandler.stringTable[4]);
					adView.adBannerView = new AdBannerView(launcher, adView.getContext(),false, WelvefenAdView.getAdHeight(), WelvefenAdView.getAdWidth(), imagePath, 0, null);
					adView.adBannerView.setBackgroundColor(adView.getBackgroundColor());
					adView.adBannerView.setTextColor(adView.getTextColor());

					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT, WelvefenAdView.getAdHeight());
					params.addRule(RelativeLayout.CENTER_HORIZONTAL);
					adView.adBannerView.setLayoutParams(params);
					if (adView.adlibListener != null) {
						try {
							adView.adlibListener.onReceiveAd(adView);
						} catch (Exception e) {
							AdLog.logError(AdLoadHandler.stringTable[0]);
						}
					}
					adView.adBannerView.setRootView(adView);
					adView.addView(adView.adBannerView);
					// The first banner also becomes rootView; later banners only replace
					// myContentView.
					if(adView.myContentView == null) {
						adView.rootView = adView.adBannerView;
						if (!debug) return;
					}
					adView.myContentView = adView.adBannerView;
					if(!debug) return;
				}
				// On failure, any shown content view is removed before the listener is told.
				if(adView.myContentView != null) {
					adView.removeView(adView.myContentView);
					adView.myContentView = null;
				}
				
				if (adView.adlibListener != null) {
					try {
						adView.adlibListener.onFailedToReceiveAd(adView);
					} catch (Exception e) {
						AdLog.logError(AdLoadHandler.stringTable[1]);
					}
				}
				return;
			} catch(Exception e) {
				e.printStackTrace();
			}
			if (!debug) return;
		case 2:
			((AlertDialog.Builder) msg.obj).show();
			if(!debug) return;
		case 3:
			AdCache adCache = AdCache.getInstance(adView.getContext(), null);
			String str = adCache.getValue(AdLoadHandler.stringTable[3]);
			// If the cached value equals today's date in the stored pattern, no full-screen view
			// is made.
			if (str != null) {
				String k = new SimpleDateFormat(AdLoadHandler.stringTable[2]).format(new Date());
				if(str.equals(k)) {
					return;
				}
			}
			try {
			    adView.adFullView = new FullAdView(adView.getContext(), 
						Codec.getCachedDeviceId(adView.getContext(), false), true);
			    if(!debug) return;
			} catch (Exception e) {
				throw e;	
			}
		case 4:
			try {
				// Downloads resume only when NetworkGate does not report the network as blocked.
				if(NetworkGate.isBlocked(adView.getContext())) return;
			} catch (Exception e) {
				throw e;
			}
			DownloadScheduler.getInstance(adView.getContext()).resume();
			break;
		default:
		}
	}
}
