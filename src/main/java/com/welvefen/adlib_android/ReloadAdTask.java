/*
 * Timer task that asks its listener's ad view to reload the ad. It posts MSG_RELOAD_AD with the
 * view's adData, read when the task runs, so the reload happens on the handler's thread.
 */
package com.welvefen.adlib_android;

import android.os.Message;

import java.util.TimerTask;

final class ReloadAdTask extends TimerTask {
	final DownloadClickListener listener;

	ReloadAdTask(DownloadClickListener aDownloadClickListener) {
		super();
		listener = aDownloadClickListener;
	}

	@Override
	public void run() {

		Message message = new Message();
		message.what = AdBannerView.MSG_RELOAD_AD;
		message.obj = DownloadClickListener.getAdView(listener).adData;
		DownloadClickListener.getAdView(listener).handler.sendMessage(message);
	}
}
