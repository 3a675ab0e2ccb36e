/*
 * Tests the AdSpotActivity actions by building the activity from the intent the library sends.
 * Each test then checks the intents started, the WebView's state and the events the server records
 * under the ad's rsd. The ad helper in the base class picks an ad by its click-URL prefix.
 * wallExtras and launcherFilter build the wall's install intent and the installed app's launcher
 * entry. DOWNLOAD holds the bytes every finished download must equal.
 */
package cn.ralrinor.adsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

/** The actions of AdSpotActivity, each started by an Intent with its action, as the library starts them. */
public class AdSpotActivityTest extends AdSdkTestBase {
	/**
	 * These are the bytes the server sends for demo.apk; each download test compares the saved
	 * file against them.
	 */
	static final byte[] DOWNLOAD = read(new File("stubs/adserver/demo.apk"));

	static byte[] read(File file) {
		try {
			return Files.readAllBytes(file.toPath());
		} catch (Exception e) {
			// A read failure becomes an assertion error, so a missing file fails the tests instead
			// of leaving DOWNLOAD null.
			throw new AssertionError(e);
		}
	}

	AdSpotActivity start(Intent intent) {
		// setup runs create, start and resume, so the intent's action has already been handled
		// when get returns.
		return Robolectric.buildActivity(AdSpotActivity.class, intent).setup().get();
	}

	@Test
	public void webShowsTheAdPageTracksItsProgressAndShowsTheErrorView() throws Exception {
		// substring(4) drops the four-character prefix, so "scr:" plus the page address leaves the
		// page address.
		AdInfo ad = ad(3, "scr:");
		AdSpotActivity page = start(intent("WEB", ad));
		assertEquals(ad.getUrl().substring(4), shadowOf(page.webView).getLastLoadedUrl());
		WebChromeClient chrome = shadowOf(page.webView).getWebChromeClient();
		// The progress steps and the load error are fed in by hand; afterwards all five events,
		// evt1 to evt5, must reach the server.
		chrome.onProgressChanged(page.webView, 30);
		chrome.onProgressChanged(page.webView, 70);
		chrome.onProgressChanged(page.webView, 95);
		shadowOf(page.webView).getWebViewClient().onReceivedError(page.webView, -2, "offline", ad.getUrl());
		await(() -> page.findViewById(898)); // the error picture
		for (int code = 1; code <= 5; code++)
			awaitEvent("evt" + code + " " + ad.getRsd());
	}

	@Test
	public void dowDownloadsTheFileThenOffersToInstallIt() throws Exception {
		AdInfo ad = ad(3, "dow:");
		// DOW finishes at once. The download runs in the background and then starts INSTALL_RUN.
		assertTrue(start(intent("DOW", ad)).isFinishing());
		Intent install = awaitStarted();
		assertEquals("INSTALL_RUN", install.getAction());
		assertEquals("APK_INSTALL", install.getStringExtra("install_from"));
		assertEquals(ad.getRsd(), install.getStringExtra("rsd"));
		// The "file" extra names the cached file, and its bytes must equal DOWNLOAD.
		File file = AdSdkHelper.getCacheFile(app, install.getStringExtra("file"));
		assertArrayEquals(DOWNLOAD, read(file));
		// Events 1, 2 and 4 arrive before installing; event 5 comes only once INSTALL_RUN opens
		// the installer, as checked at 638.
		for (int code : new int[] { 1, 2, 4 })
			awaitEvent("evt" + code + " " + ad.getRsd());
		start(install);
		// INSTALL_RUN hands the installer the URI of the cached file.
		assertEquals(Uri.fromFile(file), shadowOf(app).getNextStartedActivity().getData());
		awaitEvent("evt5 " + ad.getRsd());
	}

	@Test
	public void telDialsTheNumberAndReports() throws Exception {
		AdInfo ad = ad(3, "tel:");
		assertTrue(start(intent("TEL", ad)).isFinishing());
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial intent keeps the number that follows the four-character "tel:" prefix.
		assertEquals("tel:" + ad.getUrl().substring(4), dial.getDataString());
		awaitEvent("evt1 " + ad.getRsd());
		awaitEvent("evt2 " + ad.getRsd());
	}

	@Test
	public void downloadManagerListsAStoppedDownloadAndDownloadsItAgain() throws Exception {
		// Registering first gives the device a uuid, so the leftover download belongs to a known
		// device.
		AdSdkHelper.registerDevice(app); // a download was left by an ad of this device
		String url = "http://api.adserver.example/f/demo.apk";
		File part = AdSdkHelper.getCacheFile(app, "demo.apk");
		try (FileOutputStream out = new FileOutputStream(part)) {
			// Only the first 10 bytes are written, leaving a partial file.
			out.write(DOWNLOAD, 0, 10);
		}
		// The record joins the file name, the URL, 0, the full length and the rsd with '#'.
		app.getSharedPreferences("downloadinfo", 0).edit()
				.putString("demo.apk", "demo.apk#" + url + "#0#" + DOWNLOAD.length + "#rs00000077").commit();
		AdSpotActivity manager = start(new Intent(app, AdSpotActivity.class).setAction("DOWNLOADMNG"));
		// Expanding group 0 creates the child row the probe below reads.
		manager.listView.expandGroup(0);
		// the list refreshes each second and marks the download that no longer runs
		Map row = await(() -> {
			Map child = (Map) manager.adapter.getChild(0, 0);
			return ((String) child.get("APKNAME")).startsWith("STOP! ") ? child : null;
		});
		assertEquals("10", row.get("APKPRO"));
		// Position 1 is the first child, just under the expanded group header at 0.
		manager.listView.getOnItemLongClickListener().onItemLongClick(manager.listView, null, 1, 1);
		com.android.internal.view.menu.ContextMenuBuilder menu = new com.android.internal.view.menu.ContextMenuBuilder(manager);
		// The context menu is built by hand and its first item run, as a long press would show it.
		manager.listView.createContextMenu(menu);
		assertEquals("Download Again", menu.getItem(0).getTitle());
		menu.performItemAction(menu.getItem(0), 0);
		Intent install = awaitStarted();
		assertEquals("INSTALL_RUN", install.getAction());
		// The partial file now holds the full bytes again.
		assertArrayEquals(DOWNLOAD, read(part));
		awaitEvent("evt4 rs00000077");
		await(() -> manager.downloadInfo.isEmpty()); // and the list empties
	}

	@Test
	public void installRunInstallsTheWallAppThenReportsAndAwardsItsPoints() throws Exception {
		AdSdkHelper.registerDevice(app); // the wall was shown to this device
		String pkg = "com.example.placeholder";
		// The package gets a launcher activity, so it can be launched once it is installed.
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		ShadowPackageManager packages = shadowOf(app.getPackageManager());
		packages.addActivityIfNotPresent(main);
		packages.addIntentFilterForActivity(main, launcherFilter());
		InstallInfo.packageName = pkg; // as the wall's bridge recorded it
		// The extras are those the wall's bridge sends, with rsd rs00000088 and plusCent 50.
		Intent run = new Intent(app, AdSpotActivity.class).setAction("INSTALL_RUN").putExtras(wallExtras("rs00000088", "1"));
		AdSpotActivity install = start(run);
		// INSTALL_RUN first opens the installer with the APK type.
		assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
		// the system hands the broadcast to the receiver with the activity that registered it
		BroadcastReceiver receiver = shadowOf(app).getRegisteredReceivers().stream().map(w -> w.broadcastReceiver)
				.filter(r -> r instanceof PackageChangeReceiver).findFirst().get();
		// another app installed or changed meanwhile is none of the wall's business
		receiver.onReceive(install, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
		receiver.onReceive(install, new Intent(Intent.ACTION_PACKAGE_CHANGED, Uri.parse("package:com.example.other")));
		// Broadcasts about other packages leave the activity open.
		assertFalse(install.isFinishing());
		receiver.onReceive(install, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
		// The broadcast for the recorded package finishes the activity and launches its main
		// activity.
		assertTrue(install.isFinishing());
		assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent()); // the installed app is launched
		awaitEvent("wallevt6 rs00000088");
		awaitEvent("wallevt7 rs00000088");
		// the new app changing its own components awards nothing more
		receiver.onReceive(install, new Intent(Intent.ACTION_PACKAGE_CHANGED, Uri.parse("package:" + pkg)));
		assertNull(shadowOf(app).getNextStartedActivity());
		// plusCent 50 is added to localpoints once; the later CHANGED broadcast adds nothing, so
		// the total stays 50.
		assertEquals(50, app.getSharedPreferences("ADUU_PREFS", 0).getLong("localpoints", 0));
	}

	static IntentFilter launcherFilter() {
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		return filter;
	}

	static Bundle wallExtras(String rsd, String type) {
		Bundle extras = new Bundle();
		// The install_from value ADWALL is what sets these wall installs apart from the
		// APK_INSTALL of ad downloads checked earlier.
		for (String[] kv : new String[][] { { "file", "demo.apk" }, { "install_from", "ADWALL" }, { "ext", "demo000001" },
				{ "adId", "w1" }, { "rsd", rsd }, { "plusCent", "50" }, { "type", type } })
			extras.putString(kv[0], kv[1]);
		return extras;
	}

	@Test
	public void adWallShowsTheWallPageWhoseBridgeDownloadsAndInstallsAnApp() throws Exception {
		AdSpotActivity wall = start(new Intent(app, AdSpotActivity.class).setAction("ADWALL"));
		// The wall page URL carries the device uuid and the app id.
		String url = "http://wall.adserver.example/appwall/list.do?uuid=" + AdSdkHelper.getUuid(app) + "&pid=demo000001";
		assertEquals(url, shadowOf(wall.webView).getLastLoadedUrl());
		shadowOf(wall.webView).getWebChromeClient().onProgressChanged(wall.webView, 70);
		awaitEvent("wallevt0 nullnull00");
		// the page's first download link, run as the WebView would run it
		String page;
		// The test fetches the page itself through the proxy, to find the call the page would
		// make.
		try (InputStream in = new URL(url).openStream()) {
			page = new String(in.readAllBytes(), "UTF-8");
		}
		// The group captures the quoted arguments of the first installApp call, and splitting on
		// "','" gives its seven arguments.
		Matcher link = Pattern.compile("AduuJS\\.installApp\\('(.*?)'\\)").matcher(page);
		assertTrue(link.find());
		String[] args = link.group(1).split("','");
		WallJsBridge bridge = (WallJsBridge) shadowOf(wall.webView).getJavascriptInterface("AduuJS");
		bridge.installApp(args[0], args[1], args[2], args[3], args[4], args[5], args[6]);
		Intent run = awaitStarted();
		assertEquals("INSTALL_RUN", run.getAction());
		// args[4] is the rsd and args[6] the type, as wallExtras places them; the other keys are
		// fixed.
		Bundle expected = wallExtras(args[4], args[6]);
		for (String key : expected.keySet())
			assertEquals(key, expected.getString(key), run.getStringExtra(key));
		assertArrayEquals(DOWNLOAD, read(AdSdkHelper.getCacheFile(app, "demo.apk")));
		awaitEvent("wallevt3 " + args[4]);
	}

	@Test
	public void wapadShowsTheLandingPageThatABannerPrepared() throws Exception {
		AdInfo ad = ad(1, "web:");
		Activity host = Robolectric.setupActivity(Activity.class);
		// This builds the landing view a style 1 banner prepares, and setInstance makes it the one
		// WAPAD shows.
		AdWebView landing = new AdWebView(host, new ProgressBar(host), ad.getUrl().substring(4), ad);
		AdWebView.setInstance(landing);
		assertEquals(ad.getUrl().substring(4), shadowOf(landing).getLastLoadedUrl());
		shadowOf(landing).getWebChromeClient().onProgressChanged(landing, 80); // the page is ready
		Intent wapad = shadowOf(host).getNextStartedActivity();
		assertEquals("WAPAD", wapad.getAction());
		AdSpotActivity shown = start(wapad);
		// The shown activity takes the same landing view into its content rather than loading the
		// page again.
		assertSame(shown.findViewById(android.R.id.content), landing.getParent());
		for (int code : new int[] { 2, 4, 5 })
			awaitEvent("evt" + code + " " + ad.getRsd());
		shadowOf(landing).getWebChromeClient().onProgressChanged(landing, 100);
		// Progress 100 after 80 starts nothing more, so WAPAD is started only once.
		assertEquals(null, shadowOf(host).getNextStartedActivity()); // once
	}
}
