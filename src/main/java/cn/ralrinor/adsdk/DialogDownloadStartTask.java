/*
 * Reports event code 2 for the dialog's ad. DownloadConfirmDialog starts it on a thread of its own
 * before its download begins.
 */
package cn.ralrinor.adsdk;

import android.content.Context;

final class DialogDownloadStartTask implements Runnable {
	final DownloadConfirmDialog owner;
	private final AdInfo adInfo;
	private final Context context;

	DialogDownloadStartTask(DownloadConfirmDialog owner, Context context, AdInfo adInfo) {
		this.owner = owner;

		this.context = context;
		this.adInfo = adInfo;
	}

	@Override
	public final void run() {
		AdSdkHelper.reportClick(context, adInfo, 2);
	}
}
