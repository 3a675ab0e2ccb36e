/*
 * Drives the reader app through its own activities in Robolectric: the splash hands over to
 * Heading, whose items pick a hand and open either a single page or a Directory. A click on a
 * section in Directory opens ContentDisp, which turns pages on fast swipes. The Declare
 * application object holds the shared state: the chosen hand, the group and child positions, the
 * section name and the section lists. Each test sets the hand before it builds the activity that
 * reads it. Since Robolectric's WebView loads nothing, page start and finish are replayed through
 * the view's client.
 */
package com.bellelor.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The reader app's jobs, each through its real activities. */
@RunWith(RobolectricTestRunner.class)
public class ReaderAppTest {

	/**
	 * This prefix of every loaded URL is joined with a hand folder, as in ASSET + "two/1-1.htm".
	 */
	private static final String ASSET = "file:///android_asset/";

	/**
	 * Every activity built in a test shares this one application object, so a hand or position set
	 * here is seen by the activities built after it.
	 */
	private Declare app() {
		return (Declare) RuntimeEnvironment.getApplication();
	}

	/**
	 * Polls up to 200 times, 50 ms apart (about 10 seconds), for an activity start made off the
	 * test thread, such as the splash's timed hand-over, and returns null if none comes.
	 */
	private static Intent waitForStart(Activity activity) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		return null;
	}

	/**
	 * The action must resolve through the manifest to Heading, and the splash must be finishing
	 * once it has handed over.
	 */
	private void assertOpensHeading(Activity cover, Intent next) {
		assertEquals("com.bellelor.mine.Heading", next.getAction());
		assertEquals(Heading.class.getName(),
				cover.getPackageManager().resolveActivity(next, 0).activityInfo.name);
		assertTrue(cover.isFinishing());
	}

	@Test
	public void splashShowsCoverThenOpensStartScreenOnTouch() throws Exception {
		minerulecover cover = Robolectric.buildActivity(minerulecover.class).setup().get();
		View content = ((ViewGroup) cover.findViewById(android.R.id.content)).getChildAt(0);
		assertNotNull(((ImageView) content).getDrawable());
		// Before any touch or timeout, nothing has been started yet.
		assertNull(shadowOf(cover).getNextStartedActivity());

		// A single ACTION_DOWN is enough to hand over before the time is up.
		cover.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertOpensHeading(cover, waitForStart(cover));
	}

	@Test
	public void splashOpensStartScreenWhenItsTimeIsUp() throws Exception {
		ActivityController<minerulecover> controller = Robolectric.buildActivity(minerulecover.class);
		minerulecover cover = controller.get();
		// durationMs is set on the controller's instance before setup, so onCreate already sees
		// 300 ms.
		cover.durationMs = 300;
		long start = System.currentTimeMillis();
		controller.setup();
		Intent next = waitForStart(cover);
		// The elapsed time proves the hand-over waited for the duration and did not fire at once.
		assertTrue(System.currentTimeMillis() - start >= 300);
		assertOpensHeading(cover, next);
	}

	@Test
	public void startScreenItemsChooseTheHand() {
		Heading heading = Robolectric.buildActivity(Heading.class).setup().get();
		assertEquals("Mine", ((TextView) heading.findViewById(R.id.headingTitle)).getText().toString());
		// The items select hands one to four in order, matching Declare.hands.values() by index;
		// only the first opens the single-page view.
		int[] items = { R.id.headingTxt1, R.id.headingTxt2, R.id.headingTxt3, R.id.headingTxt4 };
		for (int i = 0; i < items.length; i++) {
			assertTrue(heading.findViewById(items[i]).performClick());
			Intent next = shadowOf(heading).getNextStartedActivity();
			assertEquals(i == 0 ? SimpleContentDisp.class.getName() : Directory.class.getName(),
					next.getComponent().getClassName());
			assertEquals(Declare.hands.values()[i], app().getHandNo());
		}
	}

	@Test
	public void startScreenAdLayoutReportsDisplayAndClick() {
		// The log is cleared so that entries 0 and 1 are this layout's display report, made when
		// setup attaches it, and then its click report.
		ShadowLog.clear();
		Heading heading = Robolectric.buildActivity(Heading.class).setup().get();
		heading.findViewById(R.id.adLayout).performClick();
		assertEquals("onDisplayAd", ShadowLog.getLogsForTag("AdViewSample").get(0).msg);
		assertEquals("onClickAd", ShadowLog.getLogsForTag("AdViewSample").get(1).msg);
	}

	@Test
	public void handOneShowsItsSinglePage() {
		// The hand must be set before setup, because the activity picks its page from it; hand one
		// loads one/1-1.htm.
		app().setHandNo(Declare.hands.one);
		SimpleContentDisp disp = Robolectric.buildActivity(SimpleContentDisp.class).setup().get();
		assertEquals(ASSET + "one/1-1.htm", shadowOf(disp.webView).getLastLoadedUrl());
		assertEquals(disp.getString(R.string.hand1), disp.getTitle().toString());
	}

	/** Opens the hand's directory and clicks a section, the way a reader does. */
	private Intent openSection(Declare.hands hand, int group, int child) throws Exception {
		app().setHandNo(hand);
		Directory directory = Robolectric.buildActivity(Directory.class).setup().get();
		ExpandableListView list = directory.getExpandableListView();
		list.expandGroup(group);
		// A flat position counts the group rows and the rows of every expanded child; if only
		// group 1 is expanded, child 2 of group 1 sits at flat position 4.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		// A fresh View takes the row's place, and performItemClick returns true only when a
		// listener handled the click.
		assertTrue(list.performItemClick(new View(directory), flat, 0));
		return shadowOf(directory).getNextStartedActivity();
	}

	@Test
	public void directoriesListChaptersAndOpenASection() throws Exception {
		// Each hand that has a directory must give two chapters, the second holding three
		// sections.
		for (Declare.hands hand : new Declare.hands[] { Declare.hands.two, Declare.hands.three,
				Declare.hands.four }) {
			app().setHandNo(hand);
			Directory directory = Robolectric.buildActivity(Directory.class).setup().get();
			ExpandableListAdapter adapter = directory.getExpandableListAdapter();
			assertEquals(2, adapter.getGroupCount());
			// Each group is a map that holds the chapter name under the key "Chapter".
			assertEquals("第二章", ((Map) adapter.getGroup(1)).get("Chapter"));
			assertEquals(3, adapter.getChildrenCount(1));
			// openSection builds its own Directory; the one above serves only for its adapter and
			// assets.
			Intent next = openSection(hand, 1, 2);
			assertEquals(ContentDisp.class.getName(), next.getComponent().getClassName());
			// The click must store the clicked group, child and section name in the application,
			// where ContentDisp reads them.
			assertEquals(1, app().getGroupPosition());
			assertEquals(2, app().getChildPosition());
			assertEquals("第三节", app().getSectionName());
			for (Object sections : app().getSectionList()) {
				for (Object section : (List) sections) {
					// Each section URL must name an asset under the hand's folder, such as
					// "two/1-1.htm"; open throws if the asset is missing.
					directory.getAssets().open(hand + "/" + ((Section) section).getUrl()).close();
				}
			}
		}
	}

	@Test
	public void directoryKeepsTextThatTheParserDeliversInChunks() throws Exception {
		// The entities let a SAX parser deliver each text in several characters() calls, so the
		// expected full values show that the handler joins the chunks.
		String xml = "<directory><chapter name=\"c\"><section><name>A &amp; B</name><url>a&amp;b.htm</url>"
				+ "</section></chapter></directory>";
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		DictXmlHandler handler = new DictXmlHandler();
		factory.newSAXParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), handler);
		// getSectionList holds one list per chapter, so [0][0] is the only section.
		Section section = (Section) ((List) handler.getSectionList().get(0)).get(0);
		assertEquals("A & B", section.getName());
		assertEquals("a&b.htm", section.getUrl());
	}

	/** Robolectric's WebView loads nothing: play the host's part and report the page's start and end. */
	private static String loaded(WebView view) {
		String url = shadowOf(view).getLastLoadedUrl();
		WebViewClient client = shadowOf(view).getWebViewClient();
		// Start comes before finish, as on a real page load, with the last loaded URL and no
		// favicon.
		client.onPageStarted(view, url, null);
		client.onPageFinished(view, url);
		return url;
	}

	private ContentDisp showSection(int group, int child) throws Exception {
		// Always uses hand two, and the directory's intent becomes ContentDisp's starting intent.
		Intent next = openSection(Declare.hands.two, group, child);
		ContentDisp disp = Robolectric.buildActivity(ContentDisp.class, next).setup().get();
		loaded(disp.webView);
		return disp;
	}

	private String title(ContentDisp disp) {
		// Chapter and section texts are joined with "/", as in "第一章/第一节".
		return ((TextView) disp.findViewById(R.id.chapter)).getText() + "/"
				+ ((TextView) disp.findViewById(R.id.section)).getText();
	}

	@Test
	public void sectionPageShowsTitleAndMarksFirstAndLastPage() throws Exception {
		// Toasts are reset so that one left from an earlier page can't meet or fail these checks.
		ShadowToast.reset();
		ContentDisp first = showSection(0, 0);
		assertEquals(ASSET + "two/1-1.htm", shadowOf(first.webView).getLastLoadedUrl());
		assertEquals("第一章/第一节", title(first));
		assertEquals("本篇第一页", ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		ContentDisp middle = showSection(1, 0);
		assertEquals("第二章/第一节", title(middle));
		assertNull(ShadowToast.getTextOfLatestToast());

		// There is no reset here: the middle page showed no toast, so the latest toast can only
		// come from the last page.
		ContentDisp last = showSection(1, 2);
		assertEquals(ASSET + "two/2-3.htm", shadowOf(last.webView).getLastLoadedUrl());
		assertEquals("本篇最后一页", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Sends one gesture at y=100 with down time 1000: down at fromX, a move at the midpoint, then
	 * up at toX; for 300→100 in 100 ms, the move is at x=200 at 1050 and the lift at 1100.
	 */
	private void swipe(MyWebView view, float fromX, float toX, long millis) {
		long t = 1000;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + millis / 2, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void fastSwipeTurnsPagesAcrossChaptersAndStopsAtBothEnds() throws Exception {
		ContentDisp disp = showSection(0, 1);
		MyWebView view = disp.webView;
		// Section two is the last in chapter one, so the next page is chapter two's first.
		swipe(view, 300, 100, 100); // right to left: next section, first of the next chapter
		assertEquals(ASSET + "two/2-1.htm", loaded(view));
		assertEquals("第二章/第一节", title(disp));
		swipe(view, 100, 300, 100); // left to right: back to the last section of chapter one
		assertEquals(ASSET + "two/1-2.htm", loaded(view));
		// 200 px in 300 ms is below the page-turn speed, while the same distance in 100 ms is
		// above it.
		swipe(view, 100, 300, 300); // too slow: no page turn
		// No replay here, since no new load is expected.
		assertEquals(ASSET + "two/1-2.htm", shadowOf(view).getLastLoadedUrl());
		swipe(view, 100, 300, 100);
		assertEquals(ASSET + "two/1-1.htm", loaded(view));
		swipe(view, 100, 300, 100); // at the first page nothing more is loaded
		assertEquals(ASSET + "two/1-1.htm", shadowOf(view).getLastLoadedUrl());
		// The refused swipe at the first page leaves the stored positions at 0 and 0.
		assertEquals(0, app().getGroupPosition());
		assertEquals(0, app().getChildPosition());

		// A fresh ContentDisp at the last section of the last chapter.
		MyWebView end = showSection(1, 2).webView;
		swipe(end, 300, 100, 100); // at the last page nothing more is loaded
		assertEquals(ASSET + "two/2-3.htm", shadowOf(end).getLastLoadedUrl());
		assertEquals(1, app().getGroupPosition());
		assertEquals(2, app().getChildPosition());
	}

	private void assertAboutAndBack(Activity activity) {
		RoboMenu menu = new RoboMenu(activity);
		// The activity fills the menu itself, as the framework would.
		activity.onCreateOptionsMenu(menu);
		assertEquals("关于", menu.getItem(0).getTitle());
		activity.onOptionsItemSelected(menu.getItem(0));
		assertEquals(activity.getString(R.string.copyright),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// For any other activity, a second item must be "返回" and must finish the activity when
		// chosen.
		if (menu.size() > 1 && !(activity instanceof Heading)) {
			assertEquals("返回", menu.getItem(1).getTitle());
			activity.onOptionsItemSelected(menu.getItem(1));
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public void menusShowCopyrightAndGoBack() throws Exception {
		assertAboutAndBack(Robolectric.buildActivity(Heading.class).setup().get());
		// Directory needs a hand with a directory, while SimpleContentDisp needs hand one;
		// showSection sets hand two itself.
		app().setHandNo(Declare.hands.three);
		assertAboutAndBack(Robolectric.buildActivity(Directory.class).setup().get());
		assertAboutAndBack(showSection(0, 0));
		app().setHandNo(Declare.hands.one);
		assertAboutAndBack(Robolectric.buildActivity(SimpleContentDisp.class).setup().get());
	}
}
