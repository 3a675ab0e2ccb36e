/*
 * Tests AdManager and AdSdkHelper against the server started in AdSdkTestBase. The tests cover the
 * settings init stores, a full-screen ad with its countdown, a registration the server refuses,
 * the score the server keeps, and the one-time device registration. Each test starts from the
 * fresh device that newDevice prepares. Most checks read either the stored preferences or the
 * events the server records for a uuid or an ad's rsd.
 */
package cn.ralrinor.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class AdManagerTest extends AdSdkTestBase {

	@Test
	public void initStoresTheSettingsAndTestModeUsesTheDebugIds() {
		// The asserts below fix the argument order: 40 comes back as the interval, 12 as the spot
		// time, 1 as the change mode and 7 as the channel id.
		AdManager.init(app, "demo000001", "demosecret", 40, 12, 1, 7, true);
		SharedPreferences prefs = app.getSharedPreferences("ADUU_PREFS", 0);
		assertEquals("demo000001", prefs.getString("appid", null));
		assertEquals(12, prefs.getInt("spottime", 0));
		assertTrue(prefs.getBoolean("istestmode", false));
		// With test mode on, the helpers return the debug ids instead of the ones passed in. The
		// preferences still keep the given app id.
		assertEquals("debug00001", AdSdkHelper.getAppId(app));
		assertEquals("debugdebug", AdSdkHelper.getAppSec(app));
		assertEquals(12, AdSdkHelper.getSpotTime(app));
		assertEquals(40, AdSdkHelper.getInterval(app));
		// a new process has no cached settings and reads them back from the preferences, also when
		// the manifest has meta-data without these keys
		Bundle metaData = new Bundle();
		metaData.putString("other", "value");
		// The meta-data has only an unrelated key, so the helper must fall back to the preferences
		// once its static caches are cleared.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
		ReflectionHelpers.setStaticField(AdSdkHelper.class, "channelId", null);
		ReflectionHelpers.setStaticField(AdSdkHelper.class, "changeMode", null);
		assertEquals("7", AdSdkHelper.getChannelId(app));
		assertEquals("1", AdSdkHelper.getChangeMode(app));
		// the debug app is served ads, but has no score
		assertNotNull(AdSdkHelper.requestAd(app, 1));
		assertNull(AdSdkHelper.getScore(app));
	}

	@Test
	public void showAdShowsAFullScreenAdWithItsCountdownAndCallsTheListenerOnClose() throws Exception {
		Activity host = Robolectric.setupActivity(Activity.class);
		CountDownLatch closed = new CountDownLatch(1);
		// ShowAd works off the main thread, so awaitStarted polls until the SHOWAD activity intent
		// appears.
		AdManager.ShowAd(host, closed::countDown);
		Intent showAd = awaitStarted();
		assertEquals("SHOWAD", showAd.getAction());
		// The rsd of the ad being shown is the key the server uses for its "shw" event.
		String rsd = AdManager.adData.getRsd();
		ActivityController<AdSpotActivity> spot = Robolectric.buildActivity(AdSpotActivity.class, showAd).setup();
		AdSpotView view = (AdSpotView) ((ViewGroup) spot.get().findViewById(android.R.id.content)).getChildAt(0);
		awaitEvent("shw " + rsd);
		// Five frame images follow from the spot time of 5 set in newDevice's init.
		assertEquals(5, view.frameImages.length);
		view.getViewRootImpl().dispatchAppVisibility(true); // the window manager shows the window
		// its five frames go dim one a second (spot time 5 s)
		await(() -> ((BitmapDrawable) view.frameImages[0].getDrawable()).getBitmap() == view.placeholderBitmap);
		// After the first second only frame 0 is dim and the last frame is still lit, so the
		// countdown has not ended and the listener has not been called.
		assertFalse(((BitmapDrawable) view.frameImages[4].getDrawable()).getBitmap() == view.placeholderBitmap);
		assertEquals(1, closed.getCount());
		view.getChildAt(1).performClick(); // the close button
		assertTrue(spot.get().isFinishing());
		// The listener runs by the time the activity is destroyed, and the latch waits up to one
		// second for it.
		spot.destroy();
		assertTrue(closed.await(1, TimeUnit.SECONDS));
		assertFalse(AdManager.adShowing);
	}

	@Test // the server refuses the registration of an app with a wrong secret
	public void showAdWithARefusedDeviceCallsTheListenerAndShowsNothing() throws Exception {
		// The listener is still called within 10 s when the server refuses the registration, but
		// no activity starts and no uuid is stored.
		AdManager.init(app, "demo000001", "wrongsecret", 30, 5, 0, 7, false);
		CountDownLatch closed = new CountDownLatch(1);
		AdManager.ShowAd(Robolectric.setupActivity(Activity.class), closed::countDown);
		assertTrue(closed.await(10, TimeUnit.SECONDS));
		assertNull(shadowOf(app).getNextStartedActivity());
		assertNull(AdSdkHelper.getUuid(app));
	}

	@Test
	public void scoreIsKeptByTheServerAndCannotGoBelowZero() {
		// A new device starts at 0. Adding 30 gives 30 and subtracting 10 gives 20. Subtracting 50
		// would reach -30, so the call returns null and the score stays at 20.
		assertEquals("0", AdSdkHelper.getScore(app));
		assertEquals("30", AdSdkHelper.addScore(app, 30));
		assertEquals("20", AdSdkHelper.subtractScore(app, 10));
		assertNull(AdSdkHelper.subtractScore(app, 50));
		assertEquals("20", AdSdkHelper.getScore(app));
	}

	@Test
	public void theFirstRequestRegistersTheDeviceOnce() throws Exception {
		// a host that targets Android 7 or later, in a new process: the system refuses a world-readable settings file
		app.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		// Clearing the preferences cache makes the next read go to the file, as a new process
		// would.
		ReflectionHelpers.setStaticField(Class.forName("android.app.ContextImpl"), "sSharedPrefsCache", null);
		assertNull(AdSdkHelper.getUuid(app));
		AdInfo first = AdSdkHelper.requestAd(app, 1);
		String uuid = app.getSharedPreferences("ADUU_PREFS", 0).getString("uuid", null);
		// The uuid stored in the preferences is the one the server saw registered.
		assertTrue(server.events.contains("reg " + uuid));
		assertNotNull(AdSdkHelper.requestAd(app, 1));
		// A second request must not register again: exactly one "reg" event exists for this uuid.
		assertEquals(1, server.events.stream().filter(e -> e.startsWith("reg ")).filter(e -> e.endsWith(uuid)).count());
		assertNotNull(first.getRsd());
		assertEquals(uuid, AdSdkHelper.getUuid(app));
	}
}
