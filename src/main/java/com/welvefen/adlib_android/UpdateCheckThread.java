/*
 * Runs off the UI thread to fetch a slot value through Codec.fetchAdSlot(1). When the result is
 * not blank, it builds a two-button dialog whose positive button opens that value through
 * OpenUrlDialogListener and whose negative button cancels. It then hands the builder to the view's
 * handler as message 2, which FullAdHandler-style handling shows with show(). Nothing is shown for
 * a blank result or on failure.
 */
package com.welvefen.adlib_android;

import android.app.AlertDialog;
import android.os.Message;

final class UpdateCheckThread extends Thread {
	private static final String[] strings = {
		decode(toCharArray("")),
		decode(toCharArray("")),
		decode(toCharArray("")),
		decode(toCharArray("")),
		decode(toCharArray("")),
		decode(toCharArray(""))
	};
	/**
	 * Supplies the handler that receives the dialog; it must be set up before the thread starts.
	 */
	final WelvefenAdView adView;

	UpdateCheckThread(WelvefenAdView adView0) {
		super();
		adView = adView0;
	}

	@Override
	public final void run() {
		try {
			String string = Codec.fetchAdSlot((int)1);
			if(!FileUtil.isBlank(string)) {
				AdLog.logDebug((new StringBuilder(strings[1])).append(string).toString());
				AlertDialog.Builder builder = new AlertDialog.Builder(WelvefenAdView.getDialogContext());
				// The builder is only configured here; showing it is left to the handler's thread.
				builder.setTitle(strings[3]).setMessage(strings[0]);
				builder.setPositiveButton(strings[5], new OpenUrlDialogListener(this, string));
				builder.setNegativeButton(strings[2], new CancelDialogListener(this));
				// The dialog is shown on the view's handler thread
				Message msg = new Message();
				msg.what = (int)2;
				msg.obj = builder;
				adView.handler.sendMessage(msg);
			}
		} catch(Exception ex) {
			// This goes through logInfo, which discards messages, so failures here leave no trace
			// in the log.
			AdLog.logInfo(strings[4]);
		}
	}

	// XOR-decodes an obfuscated string constant
	private static String decode(char[] value) {
		for(int i = 0; i < value.length; i++) {
			int key = 0;
			// Character i is XORed with the key for i mod 5; for example, index 3 uses 53.
			switch( i % 5 ) {
				case 0:
					key = 109;
					break;
				case 1:
					key = 106;
					break;
				case 2:
					key = 2;
					break;
				case 3:
					key = 53;
					break;
				default:
					key = 69;
					break;
			}
			value[i] = (char) (value[i] ^ (char) key);
		}
		return (new String(value)).intern();
	}

	private static char[] toCharArray(String value) {
		char[] chars = value.toCharArray();
		if(chars.length < 2) {
			chars[0] = (char) (chars[0] ^ (char) 69);
		}
		return chars;
	}
}
