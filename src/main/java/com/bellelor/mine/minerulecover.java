/*
 * Splash screen that starts SplashTimerThread, which opens Heading after durationMs or shortly
 * after a touch.
 */
package com.bellelor.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

public class minerulecover extends Activity {

	/**
	 * Volatile because SplashTimerThread reads it from its own thread.
	 */
	protected volatile boolean running = true;
	protected int durationMs = 5000;

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
		
		setContentView(R.layout.main);
		new SplashTimerThread(this).start();
	}

	public boolean onTouchEvent(MotionEvent evt) {
		if (evt.getAction() == (MotionEvent.ACTION_DOWN)) {
			// The timer thread notices this within one 100 ms sleep and opens Heading.
			running = false;
		}
		return true;
	}
}
