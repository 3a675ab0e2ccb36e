/*
 * Fetches an ad slot on a background thread and, when one comes back, builds a dialog with a
 * button that opens it and a button that cancels. The builder is not shown from this thread: it is
 * handed to the view's handler in a message with code 2. Any exception during the fetch or the
 * build is logged and swallowed, and no message is sent.
 */
package com.welvefen.adlib_android;

import android.app.AlertDialog;
import android.os.Message;

final class AdDialogThread extends Thread {
	final WelvefenAdView adView;

	AdDialogThread(WelvefenAdView adView_) {
		adView = adView_;
	}

	// declared first so that it is set before the labels are decoded
	private static int[] keyArray = new int[] { 77, 107, 68, 63, 57 };

	/**
	 * Built during class initialisation, so keyArray above must already be set when these run.
	 */
	private static final String[] labels = new String[] {
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")) };

	/**
	 * XORs each char in place with the key, cycling through it by index; for example, char 6 uses
	 * keyArray[1]. The result is interned.
	 */
	private static String decodeString(char[] dataArray) {

		for (int i = 0, len = dataArray.length; i < len; i++) {
			dataArray[i] = (char) (keyArray[i % keyArray.length] ^ dataArray[i]);
		}
		return new String(dataArray).intern();

	}

	/**
	 * A one-char input is XORed with keyArray[4] here and again with keyArray[0] in decodeString.
	 */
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
			String anAdSlot = Codec.fetchAdSlot(1);
			if (!FileUtil.isBlank(anAdSlot)) {
				AdLog.logDebug(labels[4] + anAdSlot);
				AlertDialog.Builder b = new AlertDialog.Builder(adView
						.getContext());
				b.setTitle(labels[5]).setMessage(labels[1]);
				b.setPositiveButton(labels[3], new OpenUrlDialogListener(this,
						anAdSlot));
				b.setNegativeButton(labels[2], new CancelDialogListener(this));
				Message message = new Message();
				message.what = 2;
				message.obj = b;
				adView.handler.sendMessage(message);
			}
		} catch (Exception ex) {
			AdLog.logDebug(labels[0]);
		}
	}

	/**
	 * Lets code that holds only this thread, such as the listeners built in run, reach the view.
	 */
	static WelvefenAdView getAdView(AdDialogThread adchread) {
		return adchread.adView;
	}
}
