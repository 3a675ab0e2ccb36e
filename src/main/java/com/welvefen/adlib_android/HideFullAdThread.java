/*
 * Hides the activity's full ad view when run: it fades the view out, sets it GONE and clears
 * FullAdView.current. Nothing happens if there is no view.
 */
package com.welvefen.adlib_android;

import android.view.View;

final class HideFullAdThread extends Thread {

	HideFullAdThread(FullActivity fullactivity) 
	{
		activity = fullactivity;
	}

	@Override
	public final void run() 
	{
		if(FullActivity.getAdView(activity) != null)
		{
			FullAdView.applyFadeOut(FullActivity.getAdView(activity));
			FullActivity.getAdView(activity).setVisibility(View.GONE);
			FullAdView.current = null;
		}
	}

	final FullActivity activity;
}
