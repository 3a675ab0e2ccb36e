/*
 * Drives the push path end to end. AdPushManager starts AdNotifyService, which reports "init" for
 * the registered uuid. The test then hands ads to the service's handler and checks each posted
 * notification's action, icon, title, text and sound. Finally it stops and destroys the service.
 */
package cn.ralrinor.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

public class AdNotifyServiceTest extends AdSdkTestBase {

	@Test
	public void serviceReportsInitAndPostsAdsAsNotificationsWithTheActionOfTheirPrefix() throws Exception {
		String uuid = AdSdkHelper.registerDevice(app);
		shadowOf(app.getSystemService(TelephonyManager.class)).setCellLocation(new CdmaCellLocation()); // a CDMA phone
		AdPushManager push = new AdPushManager(app);
		push.setNotificationTotal(2);
		push.setNotificationSound(false);
		push.setNotificationIcon(android.R.drawable.star_on);
		push.startService();
		Intent start = await(() -> shadowOf(app).getNextStartedService());
		ServiceController<AdNotifyService> controller = Robolectric.buildService(AdNotifyService.class, start).create();
		AdNotifyService service = controller.get();
		awaitEvent("init " + uuid);
		// the poll thread asks for an ad 30 s into its pass; here the test takes that step itself
		ReflectionHelpers.<Thread>getField(service, "pollingThread").interrupt();
		NotificationManager manager = app.getSystemService(NotificationManager.class);
		String[] actions = { "WEB", "DOW", "TEL", "ADWALL_INFO" }; // scr:, dow:, tel:, wal:
		String[] texts = { "Open the page", "Download the app", "Call us", "Open the app wall" };
		for (int i = 0; i < actions.length; i++) {
			// The loop relies on successive style 3 requests returning the scr:, dow:, tel: and
			// wal: ads in the order of the actions array.
			AdInfo ad = AdSdkHelper.requestAd(service.getBaseContext(), 3);
			// Message code 1 carries the ad to the handler. Idling the main looper then runs the
			// handler, so the notification is posted before the checks.
			service.handler.sendMessage(service.handler.obtainMessage(1, ad));
			shadowOf(Looper.getMainLooper()).idle();
			// two notifications at most: the two ids take turns
			Notification shown = shadowOf(manager).getNotification(i % 2 == 0 ? 1008 : 999);
			assertEquals(actions[i], shadowOf(shown.contentIntent).getSavedIntent().getAction());
			assertEquals(android.R.drawable.star_on, shown.icon);
			assertEquals("Notice", shadowOf(shown).getContentTitle().toString());
			assertEquals(texts[i], shadowOf(shown).getContentText().toString());
			// setNotificationSound(false) leaves the DEFAULT_SOUND bit clear.
			assertEquals(0, shown.defaults & Notification.DEFAULT_SOUND);
			awaitEvent("shw " + ad.getRsd());
		}
		// Four ads were posted but only two notifications remain, because the two ids are reused.
		assertEquals(2, shadowOf(manager).size());
		push.stopService();
		assertEquals(start.getComponent(), shadowOf(app).getNextStoppedService().getComponent());
		controller.destroy();
		// Destroying the service clears its running flag.
		assertFalse(service.running);
	}
}
