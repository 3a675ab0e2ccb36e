/*
 * Reports event code 4 for the banner's ad. AdBannerView starts it on its own thread once a
 * download has returned a file.
 */
package cn.ralrinor.adsdk;

import android.content.Context;

final class BannerDownloadDoneTask implements Runnable {

	final AdBannerView owner;
	private final Context context;
	private final AdInfo adInfo;

	BannerDownloadDoneTask(AdBannerView owner, Context context,
						   AdInfo adInfo) {
		this.owner = owner;
		this.context = context;
		this.adInfo = adInfo;
	}

	@Override
	public final void run() {
		AdSdkHelper.reportClick(context, adInfo, 4);
	}
}
