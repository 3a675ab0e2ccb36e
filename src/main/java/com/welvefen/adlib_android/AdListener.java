package com.welvefen.adlib_android;

import android.view.View;

/**
 * Listener of the ad views: the host is told when an ad arrived, failed or finished playing;
 * closeAd is called when a banner is clicked away.
 */
public interface AdListener {

	void onReceiveAd(View adView);

	void onFailedToReceiveAd(View adView);

	void onPlayFinish();

	void closeAd();
}
