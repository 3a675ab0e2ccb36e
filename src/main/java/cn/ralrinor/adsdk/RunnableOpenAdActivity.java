package cn.ralrinor.adsdk;

import android.app.Activity;
import android.content.Intent;

/**
 * Requests an ad of type 2 and stores it in the shared AdManager fields. adShowing is set before
 * the request so it stays true while the request runs. If there is no usable ad, the listener is
 * told the activity finished and the flag is cleared. Otherwise AdSpotActivity starts with action
 * "SHOWAD".
 */
final class RunnableOpenAdActivity implements Runnable {
	private final Activity activity;
	private final AdActivityListener listener;

	RunnableOpenAdActivity(Activity activity, AdActivityListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public final void run() {
		AdManager.adShowing = true;
		AdManager.adData = AdSdkHelper.requestAd(activity
				.getApplicationContext(), 2);

		// A null result and an unavailable ad take the same path.
		if (AdManager.adData == null || !AdManager.adData.isAvailable()) {
			if (listener != null) {
				listener.onAdActivityFinished();
			}
			AdManager.adShowing = false;
		} else {
			Intent intent = new Intent(activity, AdSpotActivity.class);
			intent.setAction("SHOWAD");
			activity.startActivity(intent);
			AdManager.adShowing = true;
		}
	}
}
