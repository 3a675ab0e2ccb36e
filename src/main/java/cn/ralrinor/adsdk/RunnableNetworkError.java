package cn.ralrinor.adsdk;

import android.content.Context;

/**
 * Runnable for DownloadConfirmDialog that shows the localized "networkingfails" toast through the
 * context stored at construction.
 */
final class RunnableNetworkError implements Runnable {
    final DownloadConfirmDialog owner;
	private final Context context;

	RunnableNetworkError(DownloadConfirmDialog owner, Context context) {
	    this.owner = owner;

		this.context = context;
	}

	@Override
	public final void run() {
		AdSdkHelper.showToast(context, AdStrings.localize("networkingfails"));
	}
}
