/*
 * Shows one section page of the chosen hand in a MyWebView with zoom enabled. onCreate reads the
 * hand, the nested section list and the group and child positions from the shared Declare
 * application object. Directory fills these before starting this activity. It then loads the
 * matching asset page. From there, ContentPageClient refreshes the custom title through
 * setTitleTxt, and MyWebView moves between sections on swipes.
 */
package com.bellelor.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebSettings;
import android.widget.TextView;

import java.util.List;

public class ContentDisp extends Activity {

	MyWebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The custom title feature has to be requested before setContentView, and its layout can
		// only be set once the content view exists.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.dispcontent);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.minetitle);

		Declare app = ((Declare) getApplicationContext());
		String handNoText = app.getHandNo().toString();
		List sectionList = app.getSectionList();
		int groupPosition = app.getGroupPosition();
		int childPosition = app.getChildPosition();
		// Enum toString gives the constant's name, so hand two, group 1, child 2 with a section
		// url of a.htm yields two/a.htm.
		String targetUrl = handNoText
				+ "/"
				+ ((Section) ((List) sectionList.get(groupPosition))
						.get(childPosition)).getUrl();

		ContentPageClient pageClient = new ContentPageClient(this);

		webView = (MyWebView) this.findViewById(R.id.webview1);
		// Copies the hand and positions into the view so swipes start from the page loaded here.
		webView.initData(app);

		WebSettings webSettings = webView.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		webSettings.setBuiltInZoomControls(true);

		webView.setWebViewClient(pageClient);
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
			new AlertDialog.Builder(this).setTitle("关于")
					.setMessage(R.string.copyright).setPositiveButton("确定",
							null).create().show();
			break;
		case Menu.FIRST + 2:
			this.finish();
			break;
		}
		return false;
	}

	public void setTitleTxt(String chapterName, String sectionName) {
		TextView chapterView = (TextView) this.findViewById(R.id.chapter);
		TextView sectionView = (TextView) this.findViewById(R.id.section);
		chapterView.setText(chapterName);
		sectionView.setText(sectionName);
	}

}
