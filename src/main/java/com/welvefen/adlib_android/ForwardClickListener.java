/*
 * Handles the browser forward button. It navigates the WebView forward, then sets the forward and
 * back button backgrounds to the enabled or disabled images according to canGoForward and
 * canGoBack.
 */
package com.welvefen.adlib_android;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

final class ForwardClickListener implements android.view.View.OnClickListener {

	ForwardClickListener(AdWebContainer adwebcontainer) {
		browser = adwebcontainer;
	}

	@Override
	public final void onClick(View view)
	{
		boolean disabled = DatabaseOpenHelper.debugMode;
		AdActivity.getWebView(AdWebContainer.getActivity(browser)).goForward();
		// The enabled image is kept only when debugMode is false; the break then skips the
		// disabled-image assignment below.
		forwardDone:
		{
			if(AdActivity.getWebView(AdWebContainer.getActivity(browser)).canGoForward())
			{
				AdWebContainer.getActivity(browser).forwardButton.setBackgroundDrawable(new BitmapDrawable(AdWebContainer.getActivity(browser).forwardImageEnabled));
				if(!disabled)
					break forwardDone;
			}
			AdWebContainer.getActivity(browser).forwardButton.setBackgroundDrawable(new BitmapDrawable(AdWebContainer.getActivity(browser).forwardImageDisabled));
		}
		if(AdActivity.getWebView(AdWebContainer.getActivity(browser)).canGoBack())
		{
			AdWebContainer.getActivity(browser).backButton.setBackgroundDrawable(new BitmapDrawable(AdWebContainer.getActivity(browser).backImageEnabled));
			// The back button follows the same pattern: returning here keeps its enabled image.
			if(!disabled)
				return;
		}
		AdWebContainer.getActivity(browser).backButton.setBackgroundDrawable(new BitmapDrawable(AdWebContainer.getActivity(browser).backImageDisabled));
	}

	final AdWebContainer browser;
}
