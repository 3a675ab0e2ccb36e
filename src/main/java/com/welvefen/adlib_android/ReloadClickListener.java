/*
 * Reloads the browser page by loading the WebView's current URL again.
 */
package com.welvefen.adlib_android;

import android.view.View;

final class ReloadClickListener implements android.view.View.OnClickListener {

	ReloadClickListener(AdWebContainer adwebcontainer) {
		browser = adwebcontainer;
	}

	@Override
	public final void onClick(View view)
	{
		// getUrl is read at click time, so the page shown then is the one reloaded.
		AdActivity.getWebView(AdWebContainer.getActivity(browser)).loadUrl(AdActivity.getWebView(AdWebContainer.getActivity(browser)).getUrl());
	}

	final AdWebContainer browser;
}
