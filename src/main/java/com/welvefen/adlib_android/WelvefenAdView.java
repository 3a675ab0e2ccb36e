/*
 * The rotating banner a host places in its layout. On attach, a timer starts three tasks: the
 * refresh task, a one-second task and a single ShowFullAdTask after one interval. Work from the
 * timer thread reaches AdLoadHandler through messages. rotateBanner fades the new AdBannerView in,
 * and finishFade removes the old one, held in adFrame. Much of the state is static and shared with
 * the helper classes, so the last view constructed defines the context, app key and sizes.
 */
package com.welvefen.adlib_android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import java.util.Timer;

/**
 * The rotating banner a host places in its layout. It loads an ad every refresh interval
 * (BannerRefreshTask, AdLoadThread), shows it through AdLoadHandler and cross-fades from the
 * banner on show to the new one (WelvefenAdViewTimerTask, AdFadeListener).
 */
public class WelvefenAdView extends RelativeLayout {

	/**
	 * Static and overwritten by every constructor call, so several banners share one app key and
	 * one size.
	 */
	private static Context appContext;
	private static Context dialogContext;
	private static AdUnit adUnit;
	private static int adHeight;
	private static double adWidth;
	// milliseconds between two ad requests
	private static int refreshInterval = 30 * 1000;
	// false: the banner shows the ad's target URL (see AdBannerView), not its image URL
	private static boolean imageAd = false;

	Handler handler;
	AdBannerView adBannerView;
	FullAdView adFullView;
	AdListener adlibListener;
	View myContentView;
	View rootView;

	private View adFrame;
	private Timer timer;
	private int backgroundColor = 0xff000000;
	private int textColor = 0xffffffff;

	public WelvefenAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		appContext = context.getApplicationContext();
		dialogContext = context;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// For a 480-pixel narrow side, the scale is 480 / 320 = 1.5, and adHeight is 48 × 1.5 = 72
		// pixels.
		adWidth = Math.min(dm.widthPixels, dm.heightPixels) / 320.0;
		adHeight = (int) (48 * adWidth);
		String appKey = "";
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// the meta-data name is hidden in this package (FileUtil.checkManifestEntries), so it stays blank
			if (appInfo.metaData != null) {
				// The app key is kept as an int in the manifest meta-data; Bundle.getInt returns 0
				// when the entry is missing, giving "0".
				appKey = String.valueOf(appInfo.metaData.getInt(""));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// If the package lookup fails, the key stays the empty string.
		adUnit = new AdUnit(appKey);
		handler = new AdLoadHandler(this);
		new AdDialogThread(this).start();
	}

	public void setAdListener(AdListener listener) {
		adlibListener = listener;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public int getTextColor() {
		return textColor;
	}

	void refreshAd() {
		// Each call starts a new loading thread; calls that overlap are not merged.
		new AdLoadThread(this).start();
	}

	// Fades the banner on show out and the newest one in, once the handler has added it.
	private void rotateBanner() {
		// Skips when there is no banner, it is already the one on show, or the handler has not yet
		// added it to this view.
		if (adBannerView == null || adBannerView == adFrame || adBannerView.getParent() != this) {
			return;
		}
		// The first banner becomes the one on show without any animation.
		if (adFrame == null) {
			adFrame = adBannerView;
			return;
		}
		AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setDuration(500);
		AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(500);
		// AdFadeListener receives the fade-out and the new banner, so it can fade out the old
		// banner after the fade-in.
		fadeIn.setAnimationListener(new AdFadeListener(this, fadeOut, adBannerView));
		adBannerView.startAnimation(fadeIn);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		timer = new Timer();
		// The refresh task runs at once and then every interval, the second task every second
		// after one second, and ShowFullAdTask once after one interval.
		timer.schedule(new BannerRefreshTask(this), 0, refreshInterval);
		timer.schedule(new WelvefenAdViewTimerTask(this), 1000, 1000);
		timer.schedule(new ShowFullAdTask(this), refreshInterval);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (timer != null) {
			// A cancelled Timer cannot be reused, so the next attach creates a new one and
			// restarts all three tasks.
			timer.cancel();
			timer = null;
		}
	}

	static void refreshAd(final WelvefenAdView adView) {
		// Posted to the view's UI thread, because callers such as timer tasks run on other
		// threads.
		adView.post(new Runnable() {
			public void run() {
				adView.rotateBanner();
			}
		});
	}

	static void finishFade(WelvefenAdView adView) {
		// Removes the old banner unless it is the current one; adFrame is then updated through
		// setBanner.
		if (adView.adFrame != null && adView.adFrame != adView.adBannerView) {
			adView.removeView(adView.adFrame);
		}
	}

	static void setBanner(WelvefenAdView adView, AdBannerView banner) {
		adView.adFrame = banner;
	}

	static View getAdFrame(WelvefenAdView adView) {
		return adView.adFrame;
	}

	static Context contextOf(WelvefenAdView adView) {
		return adView.getContext();
	}

	static Context getAdContext(WelvefenAdView adView) {
		return adView.getContext();
	}

	static AdBannerView getBannerView(WelvefenAdView adView) {
		return adView.adBannerView;
	}

	static boolean isAdVisible(WelvefenAdView adView) {
		// Checks only this view's own visibility; a hidden parent still counts as visible here.
		return adView.getVisibility() == View.VISIBLE;
	}

	static boolean isImageAd(WelvefenAdView adView) {
		return imageAd;
	}

	static boolean isImageAd() {
		return imageAd;
	}

	static Context getAppContext() {
		return appContext;
	}

	static Context getDialogContext() {
		return dialogContext;
	}

	static AdUnit getAdUnit() {
		return adUnit;
	}

	static int getAdHeight() {
		return adHeight;
	}

	static double getAdWidth() {
		return adWidth;
	}

	static int getRefreshInterval() {
		return refreshInterval;
	}
}
