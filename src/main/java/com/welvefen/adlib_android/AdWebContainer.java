/*
 * Builds the in-app browser screen of AdActivity as a vertical column. The column holds a thin
 * progress bar, a frame with the WebView and a centred spinner, and a toolbar with four equal
 * buttons. The constructor hands the WebView and the back and forward buttons to the activity's
 * fields, wires clients and listeners that all receive this container, queues a message for
 * VisibilityHandler, then starts loading the URL. The clients reach the activity through
 * getActivity and use the public handler, layout and progressBar fields.
 */
package com.welvefen.adlib_android;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * The browser chrome of AdActivity: progress bar, the activity's WebView with its loading panel,
 * and the back, forward, reload and share buttons.
 */
final class AdWebContainer extends LinearLayout {

	private final AdActivity activity;
	final Handler handler;
	final View layout;
	final ProgressBar progressBar;

	AdWebContainer(AdActivity activity, String url) {
		super(activity);
		this.activity = activity;
		setOrientation(VERTICAL);
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 8));

		WebView webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setPluginsEnabled(true);
		webView.getSettings().setSupportZoom(true);
		AdWebViewClient client = new AdWebViewClient(this);
		webView.setWebViewClient(client);
		webView.setWebChromeClient(new ProgressChromeClient(this));
		webView.setDownloadListener(new AdDownloadListener(client));
		// The activity keeps the WebView itself, so the back and forward listeners can work on it
		// through the activity.
		activity.webView = webView;

		ProgressBar loading = new ProgressBar(activity);
		loading.setIndeterminate(true);
		layout = loading;
		FrameLayout frame = new FrameLayout(activity);
		frame.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		// The spinner sits centred over the WebView inside the same frame; the layout field keeps
		// it so other code can hide or show it.
		frame.addView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Weight 1 gives the frame all the height left over by the 8-pixel progress bar and the
		// toolbar.
		frameParams.weight = 1.0F;
		addView(frame, frameParams);

		LinearLayout toolbar = new LinearLayout(activity);
		toolbar.setOrientation(HORIZONTAL);
		// The back and forward buttons are stored on the activity and start with its disabled
		// images; reload and share have no image.
		activity.backButton = addButton(toolbar, activity.backImageDisabled, new BackClickListener(this));
		activity.forwardButton = addButton(toolbar, activity.forwardImageDisabled, new ForwardClickListener(this));
		addButton(toolbar, null, new ReloadClickListener(this));
		addButton(toolbar, null, new ShareClickListener(this, url));
		addView(toolbar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		handler = new VisibilityHandler(this);
		// The message is queued before loadUrl, so it is handled no earlier than the next handler
		// turn after the load has begun.
		handler.sendEmptyMessage(2);
		webView.loadUrl(url);
	}

	private Button addButton(LinearLayout toolbar, Bitmap image, View.OnClickListener listener) {
		Button button = new Button(activity);
		if (image != null) {
			button.setBackgroundDrawable(new BitmapDrawable(image));
		}
		button.setOnClickListener(listener);
		// Zero width with weight 1 splits the toolbar evenly: four buttons each take a quarter of
		// its width.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.weight = 1.0F;
		toolbar.addView(button, params);
		return button;
	}

	static AdActivity getActivity(AdWebContainer container) {
		return container.activity;
	}
}
