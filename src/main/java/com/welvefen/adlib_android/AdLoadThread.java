/*
 * Requests an ad for the view's app key on a background thread, stores it in an AdCache and
 * downloads its resource. It then posts a message with code 1 to the view's handler, carrying the
 * ad and the local file name in a Bundle. If no ad comes back, or debug mode is on even after
 * success, it logs an error and posts another code-1 message with the ad but no bundle. An
 * exception posts a code-1 message with neither, so each path ends with a code-1 message.
 */
package com.welvefen.adlib_android;

import android.os.Bundle;
import android.os.Message;

import com.welvefen.download.NetworkGate;

final class AdLoadThread extends Thread {
	final WelvefenAdView adView;

	AdLoadThread(WelvefenAdView adView_) {
		adView = adView_;
	}

	// declared first so that it is set before the labels are decoded
	private static int[] keyArray = new int[] { 63, 101, 117, 92, 53 };

	private static final String[] labels = new String[] { decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")) };

	private static String decodeString(char[] dataArray) {

		for (int i = 0, len = dataArray.length; i < len; i++) {
			dataArray[i] = (char) (keyArray[i % keyArray.length] ^ dataArray[i]);
		}
		return new String(dataArray).intern();

	}

	private static char[] toXorChars(String s) {
		char[] tempSource = s.toCharArray();
		if (tempSource.length < 2) {
			tempSource[0] = (char) (tempSource[0] ^ keyArray[4]);
		}
		return tempSource;
	}

	@Override
	public final void run() {
		try {
			AdLauncher ale = Codec.requestAdSlot(WelvefenAdView.contextOf(adView), WelvefenAdView.getAdUnit().getAppKey(), false);
			AdLog.logInfo(labels[1]);
			if (ale != null && !ale.equals("")) {

				AdCache ca = AdCache.getInstance(WelvefenAdView.contextOf(adView),
						NetworkGate.getStoreName());
				ca.insertAd(ale);
				adView.getContext();
				String localName = ale.downloadResource(ale.getTargetUrl(),
						ale.getImageUrl(), WelvefenAdView.isImageAd(adView));
				Message msg = new Message();
				msg.obj = ale;
				Bundle b = new Bundle();
				b.putString(labels[0], localName);
				msg.setData(b);
				msg.what = 1;
				adView.handler.sendMessage(msg);
				// In debug mode it falls through and posts the second, bundle-less message as
				// well.
				if (!DatabaseOpenHelper.debugMode) {
					return;
				}
			}
			AdLog.logError(labels[2]);
			Message msg = new Message();
			msg.obj = ale;
			msg.what = 1;
			adView.handler.sendMessage(msg);
		} catch (Exception ex) {
			AdLog.logError(labels[3]);
			// No obj and no data, so the receiver sees a null ad.
			Message msg = new Message();
			msg.what = 1;
			adView.handler.sendMessage(msg);
		}
	}
}
