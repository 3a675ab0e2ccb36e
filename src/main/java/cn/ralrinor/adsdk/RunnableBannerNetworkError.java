package cn.ralrinor.adsdk;

import android.content.Context;

/**
 * Runnable that shows the localized "networkingfails" toast using the context given at
 * construction, so it can be queued for later execution.
 */
final class RunnableBannerNetworkError implements Runnable {
	final AdBannerView owner;
	private final Context context;

	RunnableBannerNetworkError(AdBannerView owner,
			Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public final void run() {
		AdSdkHelper.showToast(context, AdStrings.localize("networkingfails"));
	}
}
