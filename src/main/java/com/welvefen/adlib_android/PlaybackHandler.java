package com.welvefen.adlib_android;

import android.os.Handler;
import android.os.Message;

/**
 * Starts the video of a {@link VideoPlayerView} once its surface exists (msg.obj is the file path).
 */
final class PlaybackHandler extends Handler {

	private final VideoPlayerView view;

	PlaybackHandler(VideoPlayerView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		VideoPlayerView.startPlayback(view, (String) msg.obj);
	}
}
