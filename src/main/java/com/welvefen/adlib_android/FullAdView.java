/*
 * Runs the full-screen ad: the constructor records static state, then starts a thread that reads
 * the WebView user agent and a thread that loads the ad. The result is handed to FullAdHandler,
 * which builds the banner and starts FullActivity to show this view. The static fields are shared
 * by every instance, so the last view constructed defines current, adUnit and the screen sizes. It
 * forwards the AdListener callbacks to the host's listener when one is set, and closes itself
 * through its handler.
 */
package com.welvefen.adlib_android;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

/**
 * The daily full-screen ad. It records the WebView user agent (UserAgentThread), loads the ad
 * (AdFileLoadThread) and hands it to FullAdHandler, which builds the banner and starts
 * FullActivity to show this view.
 */
public class FullAdView extends RelativeLayout implements AdListener {

	/**
	 * Static state shared with the handler, threads and FullActivity; each new FullAdView
	 * overwrites current, adUnit, adHeight and adStyle.
	 */
	static AdBannerView bannerView;
	static FullAdView current;
	private static AdUnit adUnit;
	private static int adHeight;
	private static double adStyle;

	Handler handler;
	FullActivity activity;

	private final boolean imageAd;
	private AdListener adListener;
	private int adBackgroundColor = 0xff000000;
	private int adTextColor = 0xffffffff;

	public FullAdView(Context context, String appKey, boolean imageAd) {
		super(context);
		this.imageAd = imageAd;
		current = this;
		adUnit = new AdUnit(appKey);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The ad takes the full screen height in pixels.
		adHeight = dm.heightPixels;
		// Scale against a 320-pixel base on the narrow side: 720 × 1280 gives 720 / 320 = 2.25.
		adStyle = Math.min(dm.widthPixels, dm.heightPixels) / 320.0;
		handler = new FullAdHandler(this);
		new UserAgentThread(context).start();
		new AdFileLoadThread(this).start();
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public int getAdBackgroundColor() {
		return adBackgroundColor;
	}

	public int getAdTextColor() {
		return adTextColor;
	}

	public void onReceiveAd(View view) {
		if (adListener != null) {
			adListener.onReceiveAd(view);
		}
	}

	public void onFailedToReceiveAd(View view) {
		if (adListener != null) {
			adListener.onFailedToReceiveAd(view);
		}
	}

	public void onPlayFinish() {
		if (adListener != null) {
			adListener.onPlayFinish();
		}
	}

	// Called when the user follows the ad: the full-screen ad goes away.
	public void closeAd() {
		// Does nothing until FullActivity has set activity; both steps are posted, so they run on
		// the handler's thread in order.
		if (activity != null) {
			handler.post(new HideFullAdThread(activity));
			handler.post(new FinishActivityThread(activity));
		}
	}

	// Asks, through the handler, whether to close the full-screen ad now.
	void confirmClose(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// the package hides its dialog texts; they stay blank
		builder.setMessage("");
		// Confirming goes through FullAdDialogClickListener; the negative button has no listener
		// and only dismisses the dialog.
		builder.setPositiveButton("", new FullAdDialogClickListener(this));
		builder.setNegativeButton("", null);
		Message message = new Message();
		// Message 2 carries the dialog builder to the handler, which is left to show it.
		message.what = 2;
		message.obj = builder;
		handler.sendMessage(message);
	}

	static AdListener getAdListener(FullAdView view) {
		return view.adListener;
	}

	static Context getAdContext(FullAdView view) {
		return view.getContext();
	}

	static boolean isImageAd(FullAdView view) {
		return view.imageAd;
	}

	/**
	 * Confirming the dialog takes the same path as following the ad: hide and finish the activity.
	 */
	static void onDialogConfirm(FullAdView view) {
		view.closeAd();
	}

	static void setUserAgent(String userAgent) {
		Codec.setUserAgent(userAgent);
	}

	static void applyFadeOut(FullAdView view) {
		AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(500);
		// Only fades the view's drawing over 500 ms; its visibility and place in the layout stay
		// as they are.
		view.startAnimation(fadeOut);
	}

	/**
	 * Detaches the banner from any previous parent, then replaces all children, so the view holds
	 * exactly this one banner.
	 */
	static void attachBanner(FullAdView view, AdBannerView banner) {
		if (banner.getParent() != null) {
			((ViewGroup) banner.getParent()).removeView(banner);
		}
		view.removeAllViews();
		view.addView(banner);
	}

	static AdUnit getAdUnit() {
		return adUnit;
	}

	static int getAdHeight() {
		return adHeight;
	}

	static double getAdStyle() {
		return adStyle;
	}
}
