package cn.ralrinor.adsdk;

import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the library against the ad-server stand-in, started here on a free port and reached
 * through the JDK's proxy setting, so the library's own host names stay.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdSdkTestBase {
	static AdServer server;
	Application app;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new AdServer(new File("stubs/adserver"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.start(0)));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** A new device (no uuid yet) of the app demo000001, with its SD card mounted. */
	@Before
	public void newDevice() {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ReflectionHelpers.setStaticField(AdSdkHelper.class, "uuid", null);
		AdManager.adShowing = false;
		WallJsBridge.webView = null;
		AdManager.init(app, "demo000001", "demosecret", 30, 5, 0, 7, false);
	}

	/** Waits for the library's worker threads, running the main looper meanwhile. */
	static <T> T await(Callable<T> probe) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T value = probe.call();
			if (value != null && !Boolean.FALSE.equals(value))
				return value;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	static void awaitEvent(String event) throws Exception {
		await(() -> server.events.contains(event));
	}

	Intent awaitStarted() throws Exception {
		return await(() -> shadowOf(app).getNextStartedActivity());
	}

	/** The device's next ad of the style whose click URL has the prefix. */
	AdInfo ad(int style, String prefix) {
		for (int i = 0; i < 4; i++) {
			AdInfo ad = AdSdkHelper.requestAd(app, style);
			if (ad.getUrl().startsWith(prefix))
				return ad;
		}
		throw new AssertionError("no " + prefix + " ad of style " + style);
	}

	Intent intent(String action, AdInfo ad) {
		return new Intent(app, AdSpotActivity.class).setAction(action).putExtra("url", ad.getUrl())
				.putExtra("rsd", ad.getRsd());
	}
}
