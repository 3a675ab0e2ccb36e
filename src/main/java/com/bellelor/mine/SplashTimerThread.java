package com.bellelor.mine;

import android.content.Intent;

final class SplashTimerThread extends Thread {

	final minerulecover activity;

	SplashTimerThread(minerulecover cover) {
		activity = cover;
	}

	/**
	 * Time counts only while running. A touch clears running and ends the loop within one 100 ms
	 * sleep.
	 */
	public void run() {
		try {
			int elapsed = 0;
			while (activity.running && (elapsed < activity.durationMs)) {
				sleep(100);
				if (activity.running) {
					elapsed += 100;
				}
			}
		} catch (InterruptedException ex) {
		} finally {
			// Runs after a timeout, a touch or an interrupt alike, so Heading is opened unless the
			// user has already left the splash.
			if (!activity.isFinishing()) {
				activity.finish();
				Intent intent = new Intent("com.bellelor.mine.Heading");
				activity.startActivity(intent);
			}
		}
	}

}
