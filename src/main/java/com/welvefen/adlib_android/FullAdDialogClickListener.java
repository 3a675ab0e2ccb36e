/*
 * Dialog button handler that passes any button press to FullAdView.onDialogConfirm for the held
 * view.
 */
package com.welvefen.adlib_android;

import android.content.DialogInterface;

final class FullAdDialogClickListener implements DialogInterface.OnClickListener {

	final FullAdView view;

	FullAdDialogClickListener(final FullAdView view) {
		this.view = view;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
		FullAdView.onDialogConfirm(this.view);
	}
}
