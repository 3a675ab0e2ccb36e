/*
 * Shows the FullAdView held in FullAdView.current as this activity's whole content. It closes the
 * activity when there is no such view, and schedules hiding and finishing after the banner ad's
 * show time. The back key asks for confirmation instead of leaving at once.
 */
package com.welvefen.adlib_android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewGroup;

/**
 * Shows FullAdView's ad full screen (started by FullAdHandler) and closes after the ad's seconds.
 */
public class FullActivity extends Activity {

	private FullAdView adView;
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view is passed through a static field rather than the intent, so the last
		// constructed FullAdView is the one shown.
		adView = FullAdView.current;
		if (adView == null) {
			finish();
			return;
		}
		// A view can have only one parent, and setContentView would fail if the view were still
		// attached elsewhere.
		if (adView.getParent() != null) {
			((ViewGroup) adView.getParent()).removeView(adView);
		}
		// Giving the view this activity lets its closeAd hide the ad and finish it.
		adView.activity = this;
		setContentView(adView);
		if (FullAdView.bannerView != null && FullAdView.bannerView.adData != null) {
			int seconds = FullAdView.bannerView.adData.getShowSeconds();
			if (seconds > 0) {
				// For a 5-second ad both tasks run after 5000 ms. The hide task is posted first,
				// so it runs before the finish task.
				handler.postDelayed(new HideFullAdThread(this), seconds * 1000);
				handler.postDelayed(new FinishActivityThread(this), seconds * 1000);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows the confirm dialog and consumes the key; other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && adView != null) {
			adView.confirmClose(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	static FullAdView getAdView(FullActivity activity) {
		return activity.adView;
	}
}
