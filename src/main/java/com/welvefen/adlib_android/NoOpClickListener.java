/*
 * A dialog button listener with an empty click handler; it only keeps the WelvefenAdView passed
 * in.
 */
package com.welvefen.adlib_android;

import android.content.DialogInterface;

final class NoOpClickListener implements android.content.DialogInterface.OnClickListener {

	NoOpClickListener(WelvefenAdView impressionadview) {
		impressionView = impressionadview;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
	}

	final WelvefenAdView impressionView;
}
