package com.welvefen.adlib_android;

/**
 * Told by {@link VideoPlayerView} when its video has ended or cannot be played.
 */
interface AdCallback {

	void onPlaybackEnd();
}
