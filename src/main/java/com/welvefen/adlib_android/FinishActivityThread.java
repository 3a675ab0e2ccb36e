/*
 * Calls finish on the given FullActivity from run.
 */
package com.welvefen.adlib_android;

final class FinishActivityThread extends Thread {

	FinishActivityThread(FullActivity fullactivity) {
		activity = fullactivity;
	}

	@Override
	public final void run()
	{
		activity.finish();
	}

	final FullActivity activity;
}
