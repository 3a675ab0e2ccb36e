/*
 * Builds image and text ad banners from an ad in a Robolectric host activity, then checks the
 * reports sent when each banner is shown and clicked. It also checks how a click acts on each
 * prefix of the ad's target: web:, dow:, tel: and wal:. A second test checks that the marquee
 * title turns sp into pixels by the screen density.
 */
package cn.ralrinor.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

public class BannerViewsTest extends AdSdkTestBase {

	@Test
	public void bannersBuildFromAnAdAndActOnTheirClickPrefix() throws Exception {
		// setupActivity creates, starts and resumes the host, so the banners get a live context.
		Activity host = Robolectric.setupActivity(Activity.class);
		AdInfo web = ad(1, "web:"); // with an icon, a right picture and a background
		ImageAdView image = ImageAdView.getInstance(host, web);
		image.initView();
		assertEquals(4, image.getChildCount()); // text, icon, right picture, close button
		// A show report carrying the ad's rsd is expected after initView and before any click.
		awaitEvent("shw " + web.getRsd());
		image.performClick();
		assertEquals(web.getUrl().substring(4), shadowOf(AdWebView.getInstance()).getLastLoadedUrl());
		awaitEvent("evt1 " + web.getRsd());

		ImageAdView download = ImageAdView.getInstance(host, ad(1, "dow:"));
		download.initView();
		download.performClick();
		// A download click is checked only by its effect on the view tree: an AdBannerView becomes
		// the last child.
		assertTrue(download.getChildAt(download.getChildCount() - 1) instanceof AdBannerView);

		AdInfo tel = ad(1, "tel:");
		TextAdView text = TextAdView.getInstance(host, tel);
		text.initView();
		awaitEvent("shw " + tel.getRsd());
		text.performClick();
		Intent dial = shadowOf(host).getNextStartedActivity();
		// For "tel:" the whole URL, prefix included, becomes the dial intent's data, since it
		// already is a tel: URI.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(tel.getUrl(), dial.getDataString());
		awaitEvent("evt1 " + tel.getRsd());

		AdInfo wall = ad(1, "wal:");
		TextAdView wallText = TextAdView.getInstance(host, wall);
		wallText.initView();
		wallText.performClick();
		Intent info = shadowOf(host).getNextStartedActivity();
		// A wall click starts an activity by the bare action string and passes the target, without
		// its prefix, as the "url" extra.
		assertEquals("ADWALL_INFO", info.getAction());
		assertEquals(wall.getUrl().substring(4), info.getStringExtra("url"));
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void marqueeTextKeepsTheScaledTextSize() {
		MarqueeTextView title = new MarqueeTextView(app);
		// setTextSize(float) takes sp, while the paint holds pixels.
		title.setTextSize(10.0f);
		assertEquals(15.0f, title.getPaint().getTextSize(), 0.01f); // 10 sp at density 1.5
	}
}
