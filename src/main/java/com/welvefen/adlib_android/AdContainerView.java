/*
 * The constructor starts a worker thread at once, so the ad request and resource download never
 * run on the caller's thread; AdMessageHandler gets what 1 with the AdLauncher or what 2 when no
 * ad comes back.
 */
package com.welvefen.adlib_android;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import java.util.Timer;

/**
 * Owner of the notification ad: it loads an ad for the app key, and AdMessageHandler hands it to
 * showNotificationFrom, which posts the notification through AdNotificationTask.
 */
public class AdContainerView {

	private final Context context;
	private final String appKey;
	final AdMessageHandler handler;

	public AdContainerView(Context context, String appKey) {
		this.context = context;
		this.appKey = appKey;
		// Assigned before the thread starts, so loadAd never sees a null handler.
		handler = new AdMessageHandler(this);
		new Thread() {
			@Override
			public void run() {
				loadAd();
			}
		}.start();
	}

	private void loadAd() {
		try {
			AdLauncher ad = Codec.requestAdSlot(context, appKey, false);
			// A null slot result becomes empty message 2; an exception is only printed and sends
			// no message.
			if (ad == null) {
				handler.sendEmptyMessage(2);
				return;
			}
			String localName = ad.downloadResource(ad.getTargetUrl(), ad.getImageUrl(), true);
			Message msg = new Message();
			msg.what = 1;
			msg.obj = ad;
			Bundle data = new Bundle();
			// the key is hidden in AdMessageHandler; it stays blank
			data.putString("", localName);
			msg.setData(data);
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static Context contextOf(AdContainerView view) {
		return view.context;
	}

	static void showNotificationFrom(AdContainerView view, AdLauncher ad) {
		String title = ad.getPackageName();
		String text = ad.getSessionKey();
		Notification notification = new Notification(view.context.getApplicationInfo().icon, title,
				System.currentTimeMillis());
		// FLAG_AUTO_CANCEL removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		NotificationManager manager = (NotificationManager) view.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Delay 0 runs AdNotificationTask at once on a new Timer's own background thread, not the
		// caller's.
		new Timer().schedule(new AdNotificationTask(view, ad, notification, title, text, manager), 0);
	}
}
