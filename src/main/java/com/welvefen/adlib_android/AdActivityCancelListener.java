/*
 * Dialog button handler that cancels the dialog it is attached to; the stored AdActivity reference
 * is not read in onClick.
 */
package com.welvefen.adlib_android;

import android.content.DialogInterface;

final class AdActivityCancelListener implements DialogInterface.OnClickListener {

	final AdActivity activity;

	AdActivityCancelListener(final AdActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
	}
}
