/*
 * Handles the browser back button. It navigates the WebView back, then sets the back and forward
 * button backgrounds to the enabled or disabled images according to canGoBack and canGoForward.
 */
package com.welvefen.adlib_android;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

final class BackClickListener implements android.view.View.OnClickListener {

	BackClickListener(AdWebContainer adwebcontainer) {
		browser = adwebcontainer;
	}

	@Override
	public final void onClick(View view)
	{
		boolean disabled = DatabaseOpenHelper.debugMode;
		AdActivity.getWebView(AdWebContainer.getActivity(browser)).goBack();
		// The enabled image is kept only when debugMode is false; the break then skips the
		// disabled-image assignment below.
		backDone:
		{
			if(AdActivity.getWebView(AdWebContainer.getActivity(browser)).canGoBack())
			{
				AdWebContainer.getActivity(browser).backButton.setBackgroundDrawable(new BitmapDrawable(AdWebContainer.getActivity(browser).backImageEnabled));
				if(!disabled)
					break backDone;
			}
			AdWebContainer.getActivity(browser).backButton.setBackgroundDrawable(new BitmapDrawable(AdWebContainer.getActivity(browser).backImageDisabled));
		}
		if(AdActivity.getWebView(AdWebContainer.getActivity(browser)).canGoForward())
		{
			AdWebContainer.getActivity(browser).forwardButton.setBackgroundDrawable(new BitmapDrawable(AdWebContainer.getActivity(browser).forwardImageEnabled));
			// The forward button follows the same pattern: returning here keeps its enabled image.
			if(!disabled)
				return;
		}
		AdWebContainer.getActivity(browser).forwardButton.setBackgroundDrawable(new BitmapDrawable(AdWebContainer.getActivity(browser).forwardImageDisabled));
	}

	final AdWebContainer browser;
}
