/*
 * Offers the ad page for sharing. It builds an intent from masked constants, attaches the stored
 * URL after a masked prefix, and shows it through a system chooser.
 */
package com.welvefen.adlib_android;

import android.content.Intent;
import android.view.View;

final class ShareClickListener implements android.view.View.OnClickListener {

	ShareClickListener(AdWebContainer adwebcontainer, String s) {
		browser = adwebcontainer;
		shareUrl = s;
	}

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
				key = 92;
				break;
			case 2:
				key = 125;
				break;
			case 3:
				key = 64;
				break;
			default:
				key = 56;
				break;
			}
			c[i] = (char) (key ^ c1);
		}
		return (new String(c)).intern();
	}

	@Override
	public final void onClick(View view)
	{
		// keys holds the action, type, extra names, chooser title and prefix, used out of index
		// order, so each index must match its slot in the static initializer.
		Intent intent = new Intent(keys[4]);
		intent.setType(keys[1]);
		intent.putExtra(keys[2], "");
		intent.putExtra(keys[0], (new StringBuilder(keys[5])).append(shareUrl).toString());
		AdWebContainer.getActivity(browser).startActivity(Intent.createChooser(intent, keys[3]));
	}

	/**
	 * Inputs shorter than two characters get an extra XOR on the first character before decoding.
	 */
	private static char[] stringToChars(String s) {
		char c[] = s.toCharArray();
		if(c.length < 2)
			c[0] ^= 0x38;
		return c;
	}
	
	final AdWebContainer browser;
	private final String shareUrl;
	private static final String keys[];
	static 
	{
		keys = (new String[] {
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars(""))
		});
	}
}
