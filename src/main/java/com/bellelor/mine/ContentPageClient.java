/*
 * Web client for ContentDisp that reads the positions from Declare on each page load. MyWebView
 * writes those positions before loading, so the client sees the page being shown.
 */
package com.bellelor.mine;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

final class ContentPageClient extends WebViewClient {

	final ContentDisp activity;
	Declare app;

	ContentPageClient(ContentDisp disp) {
		this.activity = disp;
		this.app = (Declare) disp.getApplicationContext();
	}

	public final void onPageFinished(WebView view, String url) {
		// Position (0,0) is the first section of the first chapter.
		if (app.getChildPosition() == 0 && app.getGroupPosition() == 0) {
			Toast.makeText(activity.getApplicationContext(), "本篇第一页",
					Toast.LENGTH_SHORT).show();
		}
		// Both indexes are the last ones, so with a single section in total both toasts appear.
		if (app.getChildPosition() == app.getEndSection()
				&& app.getGroupPosition() == app.getEndChapter()) {
			Toast.makeText(activity.getApplicationContext(), "本篇最后一页",
					Toast.LENGTH_SHORT).show();
		}
		super.onPageFinished(view, url);
	}

	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Sets the title as loading starts, so it changes along with the page.
		this.activity.setTitleTxt(app.getChapterName(), app
				.getSectionName());
		super.onPageStarted(view, url, favicon);
	}
}
