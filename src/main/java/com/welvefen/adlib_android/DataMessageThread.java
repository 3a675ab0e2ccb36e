/*
 * Background thread that hands a string to an AdBannerView's handler. run packs the string into a
 * Bundle under a fixed key, tags the Message with code 4, and sends it. The handler then processes
 * the string on its own thread.
 */
package com.welvefen.adlib_android;

import android.os.Bundle;
import android.os.Message;

final class DataMessageThread extends Thread {

	private static final String dataKey;
	final AdBannerView adView;
	private final String data;

	static {
		char[] chars = "".toCharArray();
		if (chars.length < 2) {
			chars[0] = (char) (chars[0] ^ 18);
		}
		String decoded = new String(decodeString(chars));
		String interned = decoded.intern();
		dataKey = interned;
	}

	/**
	 * XORs each char in place with a key cycling over five values by index, returning the same
	 * array.
	 */
	private static char[] decodeString(final char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; ++i) {
			char c = chars[i];
			int key;
			switch (i % 5) {
			case 0:
				key = 68;
				break;
			case 1:
				key = 25;
				break;
			case 2:
				key = 5;
				break;
			case 3:
				key = 38;
				break;
			default:
				key = 18;
			}

			chars[i] = (char) ((char) c ^ (char) key);
		}

		return chars;
	}

	DataMessageThread(final AdBannerView adView, final String data) {
		this.adView = adView;
		this.data = data;
	}

	public final void run() {
		// Message.obtain reuses a pooled message instead of allocating one.
		Message message = Message.obtain();
		Bundle bundle = new Bundle();
		bundle.putString(dataKey, this.data);
		message.setData(bundle);
		// The banner's handler tells messages apart by this code.
		message.what = 4;
		this.adView.handler.sendMessage(message);
	}
}
