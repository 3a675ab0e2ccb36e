/*
 * Shows hand one, which has no directory, as a single fixed asset page in a plain WebView with
 * zoom enabled. It reads only the hand from Declare, so no section positions are involved, and it
 * has no swipe navigation. Its menu matches ContentDisp's: an about dialog and an item that
 * finishes this activity.
 */
package com.bellelor.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class SimpleContentDisp extends Activity {

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.simplecontentdisp);

		Declare app = (Declare) getApplicationContext();
		String handNoText = app.getHandNo().toString();
		// For hand one this resolves to one/1-1.htm under the asset root.
		String targetUrl = handNoText + "/1-1.htm";
		setTitle(R.string.hand1);

		webView = (WebView) this.findViewById(R.id.webkitWebView1);
		WebSettings webSettings = webView.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		webSettings.setBuiltInZoomControls(true);
		webView.loadUrl("file:///android_asset/" + targetUrl);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, Menu.FIRST + 1, 1, "关于");
		menu.add(Menu.NONE, Menu.FIRST + 2, 2, "返回");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case Menu.FIRST + 1:
			new AlertDialog.Builder(this).setTitle("关于").setMessage(
					R.string.copyright).setPositiveButton("确定", null).create()
					.show();
			break;
		case Menu.FIRST + 2:
			this.finish();
			break;
		}
		return false;
	}
}
