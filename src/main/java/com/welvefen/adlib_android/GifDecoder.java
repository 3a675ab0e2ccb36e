/*
 * Turns an animated GIF into bitmap frames for BitmapAnimator. read decodes the stream with the
 * platform Movie and fixes the frame count. getFrame draws the movie at the frame's time into a
 * new bitmap, and nextFrame steps cyclically through the frames.
 */
package com.welvefen.adlib_android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * Frames of an animated GIF for {@link BitmapAnimator}. The decoding is left to the platform's
 * {@link Movie}; the animation is cut into frames of {@link #FRAME_DELAY} milliseconds.
 */
final class GifDecoder {

	static final int STATUS_OK = 0;
	static final int STATUS_FORMAT_ERROR = 1;
	static final int STATUS_OPEN_ERROR = 2;

	private static final int FRAME_DELAY = 100;

	private Movie movie;
	private int frameCount;
	private int frameIndex;

	int read(InputStream stream) {
		if (stream == null) {
			return STATUS_OPEN_ERROR;
		}
		// Movie.decodeStream needs a stream that supports mark, so others are wrapped in a
		// BufferedInputStream.
		movie = Movie.decodeStream(stream.markSupported() ? stream : new BufferedInputStream(stream));
		if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
			movie = null;
			frameCount = 0;
			return STATUS_FORMAT_ERROR;
		}
		// A 1250 ms animation gives 12 frames (integer division). A still image of duration 0
		// still gets one frame.
		frameCount = Math.max(1, movie.duration() / FRAME_DELAY);
		frameIndex = 0;
		return STATUS_OK;
	}

	int getFrameCount() {
		return frameCount;
	}

	int getDelay(int index) {
		return FRAME_DELAY;
	}

	Bitmap getFrame(int index) {
		if (movie == null || index < 0 || index >= frameCount) {
			return null;
		}
		// Each call allocates a fresh full-size ARGB bitmap; callers hold the only reference to
		// it.
		Bitmap frame = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
		movie.setTime(index * FRAME_DELAY);
		movie.draw(new Canvas(frame), 0, 0);
		return frame;
	}

	Bitmap nextFrame() {
		if (frameCount == 0) {
			return null;
		}
		// The index advances before drawing, so right after read the first call returns frame 1,
		// and the last frame wraps to 0.
		frameIndex = (frameIndex + 1) % frameCount;
		return getFrame(frameIndex);
	}
}
