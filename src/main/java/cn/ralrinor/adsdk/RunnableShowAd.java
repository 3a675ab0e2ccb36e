package cn.ralrinor.adsdk;

import android.content.Context;

final class RunnableShowAd implements Runnable {
	final AdSpotHolder owner;
	private final AdInfo listener;
	private final Context context;

	RunnableShowAd(AdSpotHolder owner, Context context, AdInfo listener) {
		this.owner = owner;

		this.context = context;
		this.listener = listener;
	}

	@Override
	public final void run() {
		AdSdkHelper.reportClick(context, listener, 2);
	}
}
