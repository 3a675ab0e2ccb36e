/*
 * Tells the full ad view's listener that playback finished, skipping the call when no listener is
 * set.
 */
package com.welvefen.adlib_android;

final class PlayFinishThread extends Thread {

	PlayFinishThread(FullAdHandler fulladhandler) {
		player = fulladhandler;
	}

	@Override
	public final void run()
	{
		if(FullAdView.getAdListener(FullAdHandler.getAdView(player)) != null)
			FullAdView.getAdListener(FullAdHandler.getAdView(player)).onPlayFinish();
	}

	final FullAdHandler player;
}
