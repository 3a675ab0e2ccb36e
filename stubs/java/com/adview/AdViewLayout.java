/*
 * Stand-in for the ad-aggregator library's ad layout, which can't be had here. It fetches no ad:
 * it shows a plain placeholder, reports onDisplayAd once it is shown and onClickAd when tapped.
 */
package com.adview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdViewLayout extends TextView implements View.OnClickListener {

	private AdViewInterface adViewInterface;

	public AdViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("AD");
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.rgb(255, 204, 0));
		setTextColor(Color.BLACK);
		setMinHeight(48);
		setOnClickListener(this);
	}

	public void setAdViewInterface(AdViewInterface adViewInterface) {
		this.adViewInterface = adViewInterface;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (adViewInterface != null) {
			adViewInterface.onDisplayAd();
		}
	}

	public void onClick(View v) {
		if (adViewInterface != null) {
			adViewInterface.onClickAd();
		}
	}
}
