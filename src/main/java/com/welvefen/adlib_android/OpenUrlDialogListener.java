/*
 * On a dialog button click, opens the stored URL through an intent whose action is a masked
 * constant, launched from the application context.
 */
package com.welvefen.adlib_android;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenUrlDialogListener implements android.content.DialogInterface.OnClickListener {

	OpenUrlDialogListener(Object updatecheckthread, String s) {
		host = updatecheckthread;
		url = s;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i)
	{
	    Intent intent = new Intent();
	    intent.setAction(viewAction);
	    intent.setData(Uri.parse(url));
	    // NEW_TASK is required because the intent is started from the application context rather
	    // than from an Activity.
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    WelvefenAdView.getAppContext().startActivity(intent);
	}

	final Object host;
	private final String url;
	private static final String viewAction;
	static 
	{
		viewAction = decodeChars(stringToChars(""));
	}
    
    private static char[] stringToChars(String s) {
        char c[] = s.toCharArray();
        if(c.length < 2)
            c[0] ^= 0x4b;
        return c;
    }
    
	/**
	 * Applies a position-keyed XOR with five keys: index i uses the key for i modulo 5, changing
	 * the array in place before interning.
	 */
	private static String decodeChars(char[] c) {
		int length = c.length;
		for (int i = 0; length > i; i++) {
			char c1 = c[i];
			int key;
			switch (i % 5) {
			case 0:
				key = 112;
				break;
			case 1:
				key = 101;
				break;
			case 2:
				key = 35;
				break;
			case 3:
				key = 126;
				break;
			default:
				key = 75;
				break;
			}
			c[i] = (char) (key ^ c1);
		}
		return (new String(c)).intern();
	}

}
