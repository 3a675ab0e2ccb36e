/*
 * Start screen offering four hands. Each Txt handler stores its hand in Declare and starts the
 * next screen: hand one goes to SimpleContentDisp and the others go to Directory. Both read the
 * hand in their onCreate. The screen also hosts an ad layout whose display and click callbacks
 * only write log lines.
 */
package com.bellelor.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import com.adview.AdViewInterface;
import com.adview.AdViewLayout;

public class Heading extends Activity implements AdViewInterface {

	Declare app;

	/**
	 * Public with a single View argument, the form a layout's click attribute requires, so
	 * renaming it means changing any layout that names it.
	 */
	public void Txt1OnClick(android.view.View v) {
		 // Hand one has no chapters, so it skips the directory and opens its single page directly.
		 Intent intent = new Intent(); intent.setClass(this,
		 SimpleContentDisp.class); app.setHandNo(Declare.hands.one);
		 startActivity(intent);
	}

	public void Txt2OnClick(android.view.View v) {
		 Intent intent = new Intent(); intent.setClass(this, Directory.class);
		 app.setHandNo(Declare.hands.two); startActivity(intent);
	}

	public void Txt3OnClick(android.view.View v) {
		 Intent intent = new Intent(); intent.setClass(this, Directory.class);
		 app.setHandNo(Declare.hands.three); startActivity(intent);
	}

	public void Txt4OnClick(android.view.View v) {
		 Intent intent = new Intent(); intent.setClass(this, Directory.class);
		 app.setHandNo(Declare.hands.four); startActivity(intent);
	}

	@Override
	public void onClickAd() {
		Log.i("AdViewSample", "onClickAd");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
		setContentView(R.layout.heading);

		app = ((Declare) getApplicationContext());

		AdViewLayout layout = (AdViewLayout) this.findViewById(R.id.adLayout);
		// Registers this activity to receive the onDisplayAd and onClickAd callbacks.
		layout.setAdViewInterface(this);

		TextView titleView = (TextView) this.findViewById(R.id.headingTitle);
		TextView hand1View = (TextView) this.findViewById(R.id.headingTxt1);
		TextView hand2View = (TextView) this.findViewById(R.id.headingTxt2);
		TextView hand3View = (TextView) this.findViewById(R.id.headingTxt3);
		TextView hand4View = (TextView) this.findViewById(R.id.headingTxt4);

		titleView.setBackgroundResource(R.layout.headingtitle);
		hand1View.setBackgroundResource(R.layout.headingitem);
		hand2View.setBackgroundResource(R.layout.headingitem);
		hand3View.setBackgroundResource(R.layout.headingitem);
		hand4View.setBackgroundResource(R.layout.headingitem);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, Menu.FIRST + 1, 1, "关于");
		menu.add(Menu.NONE, Menu.FIRST + 2, 2, "返回");

		return true;
	}

	@Override
	public void onDisplayAd() {
		Log.i("AdViewSample", "onDisplayAd");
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
			// Unlike the back item on the other screens, this ends the whole process rather than
			// finishing one activity.
			System.exit(0);
			break;
		}
		return false;
	}

}
