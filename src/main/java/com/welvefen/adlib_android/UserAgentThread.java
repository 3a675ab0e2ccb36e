package com.welvefen.adlib_android;

import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

final class UserAgentThread extends Thread {

	UserAgentThread(Context context) {
		mainContext = context;
	}

	@Override
	public final void run()
	{
		Looper.prepare();
		FullAdView.setUserAgent((new WebView(mainContext)).getSettings().getUserAgentString());
		// the agent is read: the loop below ends at once and the thread with it
		Looper.myLooper().quit();
		Looper.loop();
	}

	private final Context mainContext;
}
