package com.welvefen.adlib_android;

import android.os.Message;

import java.util.TimerTask;

final class AdRefreshTask3 extends TimerTask {
	final DownloadClickListener listener;

	AdRefreshTask3(DownloadClickListener aDownloadClickListener) {
		listener = aDownloadClickListener;
		super();
	}

	@Override
	public void run() {

		Message message = new Message();
		message.what = 11200;
		message.obj = DownloadClickListener.getAdView(listener).adView;
		DownloadClickListener.getAdView(listener).handler.sendMessage(message);
	}
}
