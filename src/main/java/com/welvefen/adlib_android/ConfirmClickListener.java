/*
 * Dialog button listener that resets the overlay of the banner reached through its owning
 * DownloadClickListener, whichever button is pressed.
 */
package com.welvefen.adlib_android;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
	final DownloadClickListener owner;

	ConfirmClickListener(DownloadClickListener owner0) {
		owner = owner0;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AdBannerView.resetOverlay(DownloadClickListener.getAdView(owner));
	}
}
