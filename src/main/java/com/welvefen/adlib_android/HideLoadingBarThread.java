package com.welvefen.adlib_android;

import android.view.View;

/**
 * Hides the loading bar shared by all AdBannerViews, then clears this banner's busy flag.
 * Exceptions are swallowed, so if hiding throws, the flag stays set.
 */
final class HideLoadingBarThread extends Thread {

	HideLoadingBarThread(AdBannerView adbannerview) {
		banner = adbannerview;
	}

	@Override
	public final void run()
	{
		try
		{
			AdBannerView.loadingBar.setVisibility(View.INVISIBLE);
			AdBannerView.setBusy(banner,false);
			return;
		}
		catch(Exception exception) { }
	}

	final AdBannerView banner;
}
