/*
 * Runs on the Looper thread of whichever thread built it and turns numbered messages from the ad
 * view into UI work. That work is hiding the loading bar, showing toasts, resetting the overlay,
 * reloading the ad, starting a download, or adding a video player. Bundle keys, log prefixes and
 * toast texts come from a string table built when the class loads. message.what picks the branch
 * to start from. The static debug flag in DatabaseOpenHelper decides whether that branch returns
 * or carries on into the branches below it.
 */
package com.welvefen.adlib_android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

final class AdHandler extends Handler {
    /**
     * Banner this handler serves; the reload and video branches read its ad data, context and
     * media layout.
     */
    final AdBannerView adView;
    
	/**
	 * Built once when the class loads; handleMessage picks entries by index.
	 */
	private static final String[] strings = { unmask(toMaskedChars("")),//0
		unmask(toMaskedChars("")),//1
		unmask(toMaskedChars("")),//2
		unmask(toMaskedChars("")),//3
		unmask(toMaskedChars("")),//4
		unmask(toMaskedChars("")),//5
		unmask(toMaskedChars("")), //6
		unmask(toMaskedChars("")),//7
		unmask(toMaskedChars("")),//8
		unmask(toMaskedChars("")),//9
		unmask(toMaskedChars("")), //10
		unmask(toMaskedChars("")), //11
		unmask(toMaskedChars("")) //12
		};
	
    /**
     * XORs each char in place with a key chosen by its position modulo 5: 48, 56, 69 and 71 for
     * positions 0 to 3, and 78 for position 4. Position 7, for example, gives 7 % 5 = 2 and uses
     * 69. The caller's array is altered, and the interned result is returned.
     */
    private static String unmask(final char[] value)
    {
        final int length = value.length;
        for (int i = 0; length > i; ++i)
        {
            final char c = value[i];
            int d = 78;
            switch (i % 5)
            {
                case 0:
                {
                    d = 48;
                    break;
                }
                case 1:
                {
                    d = 56;
                    break;
                }
                case 2:
                {
                    d = 69;
                    break;
                }
                case 3:
                {
                    d = 71;
                    break;
                }
                default:
                    break;
            }
            value[i] = (char)(c ^ d);
        }
        return new String(value).intern();
    }
    
    /**
     * For a string of one char, the first char is XORed with 78 before unmask applies its own
     * keys.
     */
    private static char[] toMaskedChars(final String str)
    {
        final char[] chars = str.toCharArray();
        if (2 > chars.length)
        {
            chars[0] ^= 78;
        }
        return chars;
    }
    
	AdHandler(AdBannerView bannerView) {
		adView = bannerView;
	}

	@Override
	public final void handleMessage(Message message) {
	    	final boolean debug = DatabaseOpenHelper.debugMode;

		// with the debug flag set, each case runs on into the next one
		switch (message.what) {
    		// message.obj must be non-null, since its toString is appended to the logged text.
    		case 1:
    			if (AdBannerView.loadingBar != null) {
    				AdBannerView.loadingBar.setVisibility(View.GONE);
    			}
    
    			RelativeLayout.LayoutParams layoutParams_bar = new RelativeLayout.LayoutParams(
    					RelativeLayout.LayoutParams.FILL_PARENT, 8);
    			layoutParams_bar.addRule(RelativeLayout.CENTER_HORIZONTAL);
    			layoutParams_bar.addRule(RelativeLayout.ALIGN_TOP);
    			AdLog.logInfo(new StringBuilder(strings[3]).append(message.obj.toString()).toString());
    			if (!debug) return;

    		// Returns when no loading bar exists, even in debug mode, so the branches below are
    		// skipped.
    		case 2:
    			if (AdBannerView.loadingBar == null) {
    				return;
    			}
    			AdBannerView.loadingBar.setVisibility(View.GONE);
    			if (!debug) return;

    		case 3:
    			// The toast text comes from the message bundle; super.handleMessage then runs the
    			// base Handler behaviour.
    			String close_string = message.getData().getString(strings[8]);
    
    			Toast.makeText(AdBannerView.getAppContext(), close_string, Toast.LENGTH_SHORT).show();
    			super.handleMessage(message);
    			if (!debug) return;

    		// Acts on the shared banner instance rather than on adView.
    		case AdBannerView.MSG_RESET_OVERLAY:
    			AdBannerView.resetOverlay(AdBannerView.getInstance());
    			if (!debug) return;

    		case AdBannerView.MSG_RELOAD_AD:
    			// Without ad data nothing is reloaded, even in debug mode; otherwise loading
    			// restarts from the time the last ad was shown.
    			if (AdHandler.this.adView.adData == null) {
    				return;
    			}
    			AdHandler.this.adView.adData
    					.startLoading(AdBannerView.getLastShownMillis());
    			if (!debug) return;

    		case AdBannerView.MSG_LOAD_FAILED:
    			Toast.makeText(AdBannerView.getAppContext(), strings[9], Toast.LENGTH_LONG)
    					.show();
    			if (!debug) return;

    		case AdBannerView.MSG_AD_INFO:
    			// Seven bundle strings are passed in this order to startDownload on the shared
    			// banner; a key the bundle lacks yields null.
    			String url = message.getData().getString(strings[4]);
    			String cacheId = message.getData().getString(strings[7]);
    			String fileName = message.getData().getString(strings[2]);
    			String adJson = message.getData().getString(strings[5]);
    			String adParams = message.getData().getString(strings[10]);
    			String extraParams = message.getData().getString(strings[1]);
    			String requestParams = message.getData().getString(strings[12]);
    			AdBannerView.getInstance().startDownload(url, cacheId, fileName, adJson, adParams, extraParams,
    					requestParams);
    
    			if (!debug) return;

    		case 4:
    			// Builds a player for the bundle's video URL, with a HideViewCallback bound to
    			// this handler, and adds it to the banner's media layout. Any exception is logged,
    			// not thrown.
    			Bundle mediaBundle = message.getData();
    			mediaBundle.getByteArray(strings[0]);
    			String mediaVideoURL = mediaBundle.getString(strings[6]);
    			try {
    				AdBannerView.setVideoPlayer(AdHandler.this.adView, new VideoPlayerView(
    						AdHandler.this.adView.getContext(), new HideViewCallback(this),
    						mediaVideoURL));
    
    				AdBannerView.getMediaLayout(AdHandler.this.adView).addView(
    						AdBannerView.getVideoPlayer(AdHandler.this.adView));
    			} catch (Exception e) {
    				AdLog.logError(strings[11]);
    			}
    			// Reached only if no earlier branch returned; in debug mode this is where a run of
    			// falling-through branches ends.
    			break;
		}
	}

	/**
	 * Static accessor for the banner held by the given handler.
	 */
	static AdBannerView getAdView(AdHandler adHandler) {
		return adHandler.adView;
	}
}
