package cn.ralrinor.adsdk;

import android.content.Context;

final class RunnableShowAdDelayed implements Runnable {
    final AdSpotHolder owner;
	private final AdInfo listener;
	private final Context context;

	RunnableShowAdDelayed(AdSpotHolder owner, Context context, AdInfo listener) {
	    this.owner = owner;

		this.context = context;
		this.listener = listener;
	}

	@Override
	public final void run() {
		AdSdkHelper.reportClick(context, this.listener, 4);
	}
}
