/*
 * When playback ends, makes the handler's ad view unfocusable and removes it from layout with
 * GONE.
 */
package com.welvefen.adlib_android;

import android.view.View;

final class HideViewCallback implements AdCallback {

	HideViewCallback(AdHandler adhandler) {
		host = adhandler;
	}

	@Override
	public final void onPlaybackEnd()
	{
		AdHandler.getAdView(host).setFocusable(false);
		AdHandler.getAdView(host).setVisibility(View.GONE);
	}

	final AdHandler host;
}
