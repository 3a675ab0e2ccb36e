/*
 * Runs AdLauncher.launchAd on a separate thread for the launcher given at construction.
 */
package com.welvefen.adlib_android;

/**
 * 在后台线程中启动广告加载
 */
final class AdDataLoadThread extends Thread 
{
	AdDataLoadThread(AdLauncher adlauncher) {
		ad = adlauncher;
	}

	@Override
	public final void run()
	{
		AdLauncher.launchAd(ad);
	}

	final AdLauncher ad;
}
