/*
 * Plays an animated GIF frame by frame for an ImageView. The constructor opens a file on external
 * storage named by a digest of the URL, decodes it with GifDecoder and keeps frame 0. start
 * launches a worker thread running run, which scales the current frame into frameBitmap and posts
 * an empty message to an ImageHandler. It then takes the decoder's next frame and sleeps for that
 * frame's delay, repeating while running. The handler reaches the scaled frame and the view
 * through the static accessors.
 */
package com.welvefen.adlib_android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public final class BitmapAnimator implements Runnable {

	// declared first so that it is set before the path segments are decoded
	private static int[] keyArray = new int[] { 22, 52, 73, 101, 101 };

	private static final String[] pathSegments = new String[] {
			decodeString(toXorChars("")), decodeString(toXorChars("")) };

	/**
	 * Null until start creates the worker; reset only after the worker has terminated.
	 */
	Thread thread;
	Handler handler;
	private Bitmap sourceBitmap;
	private Bitmap frameBitmap;
	private GifDecoder decoder;
	private Matrix matrix;
	private float scale;
	private ImageView imageView;
	private int frameCount;
	private Paint paint;
	int frameIndex;
	/**
	 * Volatile so that a stop called from another thread is seen by the worker's loop check.
	 */
	volatile int frameDelay;
	volatile boolean running;

	public BitmapAnimator(Context context, String argUrlString, float scale,
			ImageView imageView) {
		thread = null;
		paint = new Paint();
		running = true;
		handler = new ImageHandler(this);
		this.scale = scale;
		this.imageView = imageView;
		String extension = argUrlString.substring(argUrlString
				.lastIndexOf(""));
		String path = Environment.getExternalStorageDirectory()
				+ pathSegments[0] + pathSegments[1]
				+ "" + FileUtil.digestHex(argUrlString)
				+ extension;
		File file = new File(path);
		FileInputStream fIStream = null;
		// A missing file is only printed, and the stream stays null.
		try {
			fIStream = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		decoder = new GifDecoder();
		decoder.read(fIStream);
		frameIndex = 0;
		frameCount = decoder.getFrameCount();
		sourceBitmap = decoder.getFrame(0);
	}

	static ImageView imageViewOf(BitmapAnimator animator) {
		return animator.imageView;
	}

	static Bitmap frameBitmapOf(BitmapAnimator animator) {
		return animator.frameBitmap;
	}

	private static String decodeString(char[] dataArray) {

		for (int i = 0, len = dataArray.length; i < len; i++) {
			dataArray[i] = (char) (keyArray[i % keyArray.length] ^ dataArray[i]);
		}
		return new String(dataArray).intern();

	}

	private static char[] toXorChars(String s) {
		char[] tempSource = s.toCharArray();
		if (tempSource.length < 2) {
			tempSource[0] = (char) (tempSource[0] ^ keyArray[4]);
		}
		return tempSource;
	}

	/**
	 * Calls stop first, then starts a new worker only when no thread is recorded. A worker that
	 * has not yet terminated keeps its field, so it just continues with running set true again.
	 */
	public final void start() {
		try
		{
			stop();
			if (sourceBitmap != null) {
				running = true;
				if (thread == null) {
					thread = new Thread(this);
					thread.start();
				}
			}
		}catch(Exception e)
		{
			
		}

	}

	/**
	 * The worker notices the change only at its loop condition, after its current sleep ends.
	 */
	public final void stop() {
		try
		{
			running = false;
			if (thread != null && thread.getState() == Thread.State.TERMINATED)
				thread = null;
		}catch(Exception e)
		{
			
		}

	}

	@Override
	public final void run() {

		boolean isAnti = DatabaseOpenHelper.debugMode;
		// Does nothing unless still running when the thread begins.
		if (isAnti || this.running) {
			frames:
			do {
				try {
					Bitmap bitmap = sourceBitmap;
					int bitmapWidth;
					int bitmapHeight;
					// With debug mode off this runs once: it builds the scale matrix, reads the
					// source size and picks up the previous frame. A null source jumps straight to
					// the running check.
					do {
						// no frame to draw: go back to the running check
						if (bitmap == null)
							continue frames;
						matrix = new Matrix();
						matrix.postScale(scale, scale);
						bitmapWidth = sourceBitmap.getWidth();
						bitmapHeight = sourceBitmap.getHeight();
						bitmap = frameBitmap;
					} while (isAnti);
					if (bitmap != null)
						frameBitmap = null;
					// The matrix scales the copy; a 100x50 frame with a scale of 1.5 becomes
					// 150x75.
					frameBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
							bitmapWidth, bitmapHeight, matrix, true);
					Message message = new Message();
					handler.sendMessage(message);
					// A single-frame image is drawn once and then the loop ends.
					if (frameCount <= 1)
						running = false;
					sourceBitmap = decoder.nextFrame();
					// Keeps the index in range: with 3 frames, the delays used are for indices 0,
					// 1, 2, and then the index wraps to 0.
					if (frameIndex >= frameCount)
						frameIndex = 0;
					else if (frameIndex < 0)
						frameIndex = 0;
					frameDelay = decoder.getDelay(frameIndex);
					frameIndex++;
					// Frame delays are in milliseconds. An interrupt lands in the catch below, and
					// the loop keeps going.
					Thread.sleep(frameDelay);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} while (this.running);
		}

		
	}
}
