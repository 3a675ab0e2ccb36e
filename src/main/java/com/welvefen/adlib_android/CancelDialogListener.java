/*
 * A dialog button listener whose click does nothing; the host reference is only stored.
 */
package com.welvefen.adlib_android;

import android.content.DialogInterface;

final class CancelDialogListener implements android.content.DialogInterface.OnClickListener {

	CancelDialogListener(Object updatecheckthread) {
		host = updatecheckthread;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i)
	{
	}

	final Object host;
}
