package com.welvefen.adlib_android;

import android.view.View;

/**
 * Makes the loading bar shared by all AdBannerViews visible, swallowing any exception. Unlike the
 * hide thread, it does not touch the banner's busy flag.
 */
final class ShowLoadingBarThread extends Thread {

	ShowLoadingBarThread(AdBannerView adbannerview) {
		banner = adbannerview;
	}

	@Override
	public final void run()
	{
		try
		{
			AdBannerView.loadingBar.setVisibility(View.VISIBLE);
		}
		catch(Exception exception) { }
	}

	final AdBannerView banner;
}
