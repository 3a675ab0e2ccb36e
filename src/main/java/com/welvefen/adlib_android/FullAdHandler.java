/*
 * Processes messages on the thread whose Looper was current when it was built. Code 2 carries a
 * dialog builder to show. Code 1 carries an AdLauncher plus image data in the bundle; from these
 * it builds the shared banner, records the display time in AdCache and notifies the listener. It
 * then schedules PlayFinishThread after the launcher's show time and attaches the banner and
 * starts FullActivity only if the banner is visible.
 */
package com.welvefen.adlib_android;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.Date;

final class FullAdHandler extends Handler {
	private static final String[] strings = {
		decode(toCharArray("")),
		decode(toCharArray("")),
		decode(toCharArray(""))
	};
	final FullAdView adView;

	/**
	 * The no-argument Handler constructor binds to the calling thread's Looper, so this must be
	 * built on the thread that owns the views.
	 */
	FullAdHandler(FullAdView adView0) {
		super();
		adView = adView0;
	}

	static FullAdView getAdView(FullAdHandler handler0) {
		return handler0.adView;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Code 2 matches the message UpdateCheckThread posts with a builder; codes other than 1
		// and 2 are ignored.
		if(msg.what == 2) {
			((AlertDialog.Builder) msg.obj).show();
		} else if(msg.what == 1) {
			try {
				AdLauncher adServer = (AdLauncher) msg.obj;
				// With no launcher, the listener is told the ad failed and nothing is built.
				if(adServer == null || adServer.equals("")) {
					if(FullAdView.getAdListener(adView) != null)
						try {
							FullAdView.getAdListener(adView).onFailedToReceiveAd(adView);
						} catch (Exception e) {}
					return;
				}
				String imageData = msg.getData().getString(strings[1]);
				if(imageData == null)return;
				// Missing or empty image data returns silently, without notifying the listener of
				// success or failure.
				if(imageData.length() == 0)return;
				// bannerView is static, so each new ad replaces the banner for every FullAdView.
				FullAdView.bannerView = null;
				FullAdView.bannerView = new AdBannerView(adServer, adView.getContext(), false, FullAdView.getAdHeight(), FullAdView.getAdStyle(), imageData, 1, adView);
				FullAdView.bannerView.setBackgroundColor(adView.getAdBackgroundColor());
				FullAdView.bannerView.setTextColor(adView.getAdTextColor());
				android.widget.RelativeLayout.LayoutParams relativeLayout = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FullAdView.getAdHeight());
				relativeLayout.addRule(android.widget.RelativeLayout.CENTER_HORIZONTAL);
				FullAdView.bannerView.setLayoutParams(relativeLayout);
				FullAdView.bannerView.setRootView(null);
				// Stores the current time, formatted with the pattern in strings[0], under a fixed
				// cache key.
				AdCache.getInstance(FullAdView.getAdContext(adView), null).replaceValue(strings[2], (new SimpleDateFormat(strings[0])).format(new Date()));
				if(FullAdView.getAdListener(adView)!= null)
					try {
						FullAdView.getAdListener(adView).onReceiveAd(adView);
					} catch (Exception e) {}
				// Seconds become milliseconds, so a value of 5 delays by 5000 ms; zero or less
				// schedules nothing.
				if(adServer.getShowSeconds() > 0) {
					Handler h = new Handler();
					h.postDelayed(new PlayFinishThread(this), adServer.getShowSeconds() * 1000);
				}
				// Only a visible banner is attached and opens FullActivity; any other state is
				// forced to GONE.
				if(FullAdView.bannerView.getVisibility() == View.VISIBLE) {
					FullAdView.attachBanner(adView,FullAdView.bannerView);
					adView.getContext().startActivity(new Intent(Codec.getAppContext(),FullActivity.class));
				} else {
					FullAdView.bannerView.setVisibility(View.GONE);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	// XOR-decodes an obfuscated string constant
	private static String decode(char[] value) {
		for(int i = 0; i < value.length; i++) {
			int key = 0;
			// Character i takes the key for i mod 5, so index 6 uses 113.
			switch( i % 5 ) {
				case 0:
					key = 101;
					break;
				case 1:
					key = 113;
					break;
				case 2:
					key = 106;
					break;
				case 3:
					key = 122;
					break;
				default:
					key = 91;
					break;
			}
			value[i] = (char) (value[i] ^ (char) key);
		}
		return (new String(value)).intern();
	}

	private static char[] toCharArray(String value) {
		char[] chars = value.toCharArray();
		if(chars.length < 2) {
			chars[0] = (char) (chars[0] ^ (char) 91);
		}
		return chars;
	}
}
