/*
 * Builds an Android banner that shows one ad from an AdLauncher and turns a touch, or a release of
 * the center or enter key, into a click. When the constructor's adType is 0 it shows an icon or
 * image, a title and one line of text, or two lines that flip back and forth; any other adType
 * fills a media area with an animated image, a video or a still image. The constructor builds
 * every child view. onSizeChanged then paints the idle, pressed and focused backgrounds, and
 * setPressed and onFocusChanged switch between them. A click on launcher type 1 or 3 adds a grey
 * overlay with a download button, which a timer removes through resetOverlay after ten seconds;
 * any other click closes the ad through the listener and asks the launcher to load the next one.
 * Several fields are static, so every instance shares them.
 */
package com.welvefen.adlib_android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.method.SingleLineTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Timer;

/**
 * Banner view that shows a text, image or media ad and handles clicks on it.
 */
final class AdBannerView extends RelativeLayout implements View.OnTouchListener,
		AdLoader {

	/**
	 * Table of constants decoded once, when the class loads, by stringToChars and then xorDecode.
	 * The code uses them only by index: as asset names (7, 8, 9, 23, 24), URL markers (11 to 17,
	 * 20 to 22), path parts (18, 19), Bundle keys (0 to 6) and log or toast texts (10, 25 to 28).
	 */
	private static final String[] strings = { xorDecode(stringToChars("")),
			xorDecode(stringToChars("")), xorDecode(stringToChars("")),
			xorDecode(stringToChars("")), xorDecode(stringToChars("")),
			xorDecode(stringToChars("")), xorDecode(stringToChars("")),
			xorDecode(stringToChars("")), xorDecode(stringToChars("")),
			xorDecode(stringToChars("")), xorDecode(stringToChars("")),
			xorDecode(stringToChars("")), xorDecode(stringToChars("")),
			xorDecode(stringToChars("")), xorDecode(stringToChars("")),
			xorDecode(stringToChars("")), xorDecode(stringToChars("")),
			xorDecode(stringToChars("")), xorDecode(stringToChars("")),
			xorDecode(stringToChars("")), xorDecode(stringToChars("")),
			xorDecode(stringToChars("")), xorDecode(stringToChars("")),
			xorDecode(stringToChars("")), xorDecode(stringToChars("")),
			xorDecode(stringToChars("")), xorDecode(stringToChars("")),
			xorDecode(stringToChars("")), xorDecode(stringToChars("")) };
	/**
	 * Bold sans-serif face, used only for the title line.
	 */
	private static final Typeface boldTypeface = Typeface.create(
			Typeface.SANS_SERIF, Typeface.BOLD);
	/**
	 * Regular sans-serif face, used for both text lines under the title.
	 */
	private static final Typeface normalTypeface = Typeface.create(
			Typeface.SANS_SERIF, Typeface.NORMAL);

	/**
	 * Written and read only through setLastShownMillis and getLastShownMillis; nothing else in
	 * this class uses it.
	 */
	private static long lastShownMillis;
	/**
	 * Static, so all instances track a single overlay. handleClick creates it and resetOverlay
	 * removes it and sets it back to null.
	 */
	private static RelativeLayout overlayLayout = null;

	/**
	 * Overwritten by every constructor call, so it holds the most recently built banner.
	 */
	private static AdBannerView instance;

	/**
	 * Set to false while the click overlay is shown and back to true in resetOverlay.
	 */
	protected static boolean canDisplay = true;

	/**
	 * Context of the latest construction; handleClick uses it to build the overlay's views.
	 */
	private static Context appContext;

	/**
	 * Static height of the full-width cached-image banner that the type 0 layout shows when there
	 * is no title.
	 */
	private static int adHeight;

	private AdListener adListener;

	protected AdLauncher adData;

	/**
	 * Static and reset to null by each constructor. Only the type 0 layout creates it again, and
	 * it starts out invisible.
	 */
	static ProgressBar loadingBar;

	/**
	 * Shared by all instances; set through setRootView.
	 */
	public static ViewGroup rootView;

	/**
	 * Parent of all ad content, and the only view whose touches onTouch handles.
	 */
	private LinearLayout contentLayout;
	/**
	 * Holder for the media content; it is created only in the branch for a nonzero adType.
	 */
	private RelativeLayout mediaLayout;

	/**
	 * The three state backgrounds stay null until onSizeChanged builds them, and they are never
	 * built in plain mode or when adType is nonzero.
	 */
	private Drawable idleBackground;
	private Drawable pressedBackground;
	private Drawable focusedBackground;

	/**
	 * Small right-aligned image loaded from asset 23. It is added to the layout only when the ad
	 * has a title.
	 */
	private ImageView arrowImage;
	private ImageView bannerImage = null;

	/**
	 * Never assigned in this class, so it stays 0 where the loading bar's margins use it.
	 */
	private int padding;

	/**
	 * Kept fully opaque: setBackgroundColor ORs in an alpha of 0xff.
	 */
	private int backgroundColor = 0xff000000;
	private int textColor = 0xffffffff;

	private String defaultImageAsset;
	private String bannerAsset;

	/**
	 * Created only in the constructor, for URLs that contain marker 11 or 16. resumeImage starts
	 * it and stopImageLoad stops it and drops it.
	 */
	private BitmapAnimator imageLoader = null;

	private TextView titleView;
	private TextView firstLineView;
	private TextView secondLineView;

	/**
	 * While true, setPressed refuses to press the view and handleClick skips reloading.
	 */
	private boolean busy;
	/**
	 * Taken from isLocal. When true, no backgrounds are painted and long text is split after 20
	 * characters instead of 23.
	 */
	private boolean plainMode;

	/**
	 * Runs ResetOverlayTask once to take down the click overlay.
	 */
	private Timer timer = null;

	/**
	 * Message codes sent to the AdHandler created in the constructor.
	 */
	public static final int MSG_RESET_OVERLAY = 11100;
	public static final int MSG_RELOAD_AD = 11200;
	public static final int MSG_LOAD_FAILED = 11300;

	/**
	 * Saved by load; startDownload does nothing while it is still null.
	 */
	private Context lastContext;

	public static final int MSG_AD_INFO = 11400;

	public Handler handler;
	/**
	 * Looked up in the constructor; startDownload uses its own local lookups instead of this
	 * field.
	 */
	private AdCache downloadStore;

	/**
	 * Background shown just before a press, put back when the press ends.
	 */
	private Drawable savedBackground;
	private String mediaUrl;

	/**
	 * Float copy of the constructor's scale factor, used to size the image loader output and the
	 * overlay pieces.
	 */
	private float scale;

	/**
	 * The constructor's value, not the launcher's adType field. 0 selects the title-and-text
	 * layout and any other value selects the media layout.
	 */
	private final int adType;

	/**
	 * Set from outside through setVideoPlayer and released when the view leaves its window.
	 */
	private VideoPlayerView videoPlayer;

	/**
	 * Builds the whole child tree in one pass. Early returns leave the view GONE, or only partly
	 * filled, when there is nothing to show, and caught Exceptions and Errors in the image
	 * branches simply leave the image out.
	 */
	public AdBannerView(AdLauncher launcher, Context context, boolean isLocal,
			int height, double scaleV, String bannerUrl, int adType,
			AdListener listener) {
		super(context);
		// The handler is created first so that load and destroy can post messages to it at any
		// later point.
		handler = new AdHandler(this);
		instance = this;
		this.adListener = listener;
		this.adType = adType;

		adHeight = height;

		// Fields start out null, so this test always passes during construction and fetches the
		// cache for the NetworkGate store name.
		if (downloadStore == null) {
			downloadStore = AdCache.getInstance(context,
					com.welvefen.download.NetworkGate.getStoreName());
		}

		plainMode = isLocal;

		defaultImageAsset = strings[24];
		bannerAsset = strings[23];

		mediaUrl = bannerUrl;

		adData = launcher;
		appContext = context;
		// Registers this view with the launcher, so the launcher can reach start, pause, load and
		// destroy through the AdLoader interface.
		adData.setListener(this);

		scale = Double.valueOf(scaleV).floatValue();

		contentLayout = new LinearLayout(context);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		contentLayout.setGravity(Gravity.CENTER_VERTICAL);
		contentLayout.setLayoutParams(layoutParams);
		contentLayout.setOnTouchListener(this);
		addView(contentLayout);
		idleBackground = null;
		pressedBackground = null;
		focusedBackground = null;
		loadingBar = null;
		busy = false;
		arrowImage = new ImageView(context);
		InputStream arrowStream = null;
		try {
			// The arrow bitmap is scaled to 53 by 10 units; a scaleV of 1.5 gives 79 by 15 pixels.
			// The finally block closes the stream whether or not decoding succeeded.
			arrowStream = context.getResources().getAssets().open(bannerAsset);
			Bitmap mBitmap = BitmapFactory.decodeStream(arrowStream);
			WeakReference<Drawable> wrD = new WeakReference<Drawable>(
					new BitmapDrawable(mBitmap));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					(int) (53.0 * scaleV), (int) (10.0 * scaleV));
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			arrowImage.setLayoutParams(params);
			arrowImage.setBackgroundDrawable(wrD.get());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (arrowStream != null) {
				try {
					arrowStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// A null launcher falls through to the final else, which hides the view.
		if (adData != null) {
			try {
				setFocusable(true);
				setClickable(true);
			} catch (Exception e1) {
				throw e1;
			}
			if (this.adType == 0) {
				// versionSDK holds the length of the package name. Above zero it means a title
				// will be shown, so the image becomes a 40 by 40 icon and the arrow is added.
				int versionSDK = adData.getPackageName().length();
				String targetUrl = adData.getTargetUrl();
				// With no target URL and a blank title there is nothing to show, so the view is
				// hidden. With a title, the default asset image is shown at its own size times
				// scaleV.
				if (targetUrl == null || targetUrl.trim().equals("")) {
					try {
						if (adData.getPackageName().trim().equals("")) {
							setFocusable(false);
							setVisibility(GONE);
							return;
						}
					} catch (Exception e1) {
						throw e1;
					}
					try {
						Bitmap bannerBitmap = BitmapFactory
								.decodeStream(getContext().getAssets().open(
										defaultImageAsset));
						int bitmapWidth = bannerBitmap.getWidth();
						int bitmapHeight = bannerBitmap.getHeight();
						LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
								(int) (bitmapWidth * scaleV),
								(int) (bitmapHeight * scaleV));
						bannerImage = new ImageView(context);
						bannerImage.setLayoutParams(params2);
						bannerImage.setBackgroundDrawable(new BitmapDrawable(
								bannerBitmap));
						contentLayout.addView(bannerImage);
					} catch (Exception e) {
					} catch (Error e) {
					}
				} else {
					try {
						// Frees any bitmap an earlier image held before a new one is created. On a
						// fresh view bannerImage is still null, so this step is skipped.
						if (bannerImage != null
								&& bannerImage.getBackground() != null) {
							((BitmapDrawable) bannerImage.getBackground())
									.getBitmap().recycle();
							bannerImage.getBackground().setCallback(null);
							bannerImage.setBackgroundDrawable(null);
						}
						// URLs that contain either marker are handed to a BitmapAnimator, which
						// fills bannerImage itself.
						if (targetUrl.contains(strings[16])
								|| targetUrl.contains(strings[11])) {
							if (targetUrl == null) {
								setFocusable(false);
								setVisibility(GONE);
							} else {
								LinearLayout.LayoutParams params2;

								// Without a title the image spans the full width. With a title it
								// is a 40 by 40 icon with a 5-pixel left margin; a scaleV of 2
								// gives 80 by 80.
								if (versionSDK <= 0) {
									params2 = new LinearLayout.LayoutParams(
											LayoutParams.FILL_PARENT,
											LayoutParams.WRAP_CONTENT);
									params2.setMargins(0, 0, 0, 0);
								} else {
									params2 = new LinearLayout.LayoutParams(
											(int) (40.0 * scaleV),
											(int) (40.0 * scaleV));
									params2.setMargins(5, 0, 0, 0);
									params2.gravity = Gravity.CENTER_VERTICAL;
								}

								bannerImage = new ImageView(context);
								bannerImage.setLayoutParams(params2);
								bannerImage
										.setScaleType(ImageView.ScaleType.FIT_XY);

								imageLoader = new BitmapAnimator(context,
										targetUrl, scale, bannerImage);

								contentLayout.addView(bannerImage);
							}
						} else {
							// Other URLs are read from the cached file on external storage, named
							// by the hex digest of the URL. If the file does not decode, the
							// default asset is used instead.
							Bitmap dbitmap = null;
							if (targetUrl == null
									|| targetUrl.length() == 0) {
								dbitmap = BitmapFactory.decodeStream(getContext().getAssets().open(defaultImageAsset));
							} else {
								BitmapFactory.Options opt = new BitmapFactory.Options();
								opt.inSampleSize = 1;
								String endfIX = targetUrl.substring(targetUrl
										.lastIndexOf(""));
								String path = Environment
										.getExternalStorageDirectory()
										+ strings[18]
										+ strings[19]
										+ ""
										+ FileUtil.digestHex(targetUrl) + endfIX;
								dbitmap = BitmapFactory.decodeFile(path, opt);
							}
							if (dbitmap == null) {
								dbitmap = BitmapFactory.decodeStream(getContext().getAssets().open(defaultImageAsset));
							}
							LinearLayout.LayoutParams params2;
							// With no title the cached image spans the full width and is adHeight
							// pixels tall.
							if (versionSDK <= 0) {
								params2 = new LinearLayout.LayoutParams(
										LayoutParams.MATCH_PARENT, adHeight);

							} else {
								params2 = new LinearLayout.LayoutParams(
										(int) (40.0 * scaleV),
										(int) (40.0 * scaleV));
								params2.setMargins(5, 0, 0, 0);
								params2.gravity = Gravity.CENTER_VERTICAL;
							}
							BitmapDrawable bitmapDrawable = new BitmapDrawable(
									dbitmap);
							WeakReference<BitmapDrawable> wD = new WeakReference<BitmapDrawable>(
									bitmapDrawable);

							bannerImage = new ImageView(context);
							bannerImage.setLayoutParams(params2);
							bannerImage
									.setScaleType(ImageView.ScaleType.FIT_XY);
							bannerImage.setBackgroundDrawable(wD.get());
							contentLayout.addView(bannerImage);
						}

					} catch (Exception e1) {
					} catch (Error e1) {
					}
				}
				try {
					// The text column is built only when the package name is not blank. It then
					// takes the name as its title and the session key as its text lines.
					if (!"".equals(adData.getPackageName().trim())) {
						LinearLayout linear = new LinearLayout(context);

						linear.setOrientation(LinearLayout.VERTICAL);
						LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						// A weight of 1 makes the text column take whatever width is left between
						// the image and the right edge.
						params3.weight = 1;
						params3.leftMargin = 3;
						params3.rightMargin = 2;
						linear.setLayoutParams(params3);

						titleView = new TextView(context);
						titleView.setText(adData.getPackageName());
						titleView.setTypeface(boldTypeface);
						titleView.setTextColor(textColor);
						titleView.setTextSize(15);
						titleView
								.setTransformationMethod(SingleLineTransformationMethod
										.getInstance());
						titleView.setSingleLine(true);
						// The negative bottom padding pulls the first text line up closer to the
						// title.
						titleView.setPadding(0, 0, 0, -2);
						firstLineView = new TextView(context);
						firstLineView.setTypeface(normalTypeface);
						firstLineView.setPadding(0, 0, 0, 0);
						firstLineView.setTextColor(textColor);
						firstLineView.setTextSize(11);
						firstLineView.setSingleLine(true);
						secondLineView = new TextView(context);
						secondLineView.setTypeface(normalTypeface);
						secondLineView.setPadding(0, 0, 0, 0);
						secondLineView.setTextColor(textColor);
						secondLineView.setTextSize(11);
						secondLineView.setSingleLine(true);

						linear.addView(titleView);

						String mSessionKey = adData.getSessionKey();

						// Short text goes in one line, longer text is split and flipped
						textLines: {
							if (!plainMode) {
								// Example: a 30-character key outside plain mode becomes a first
								// line of 23 characters and a second line of 7. The two lines
								// alternate every 4000 ms.
								if (mSessionKey.length() <= 23) {
									firstLineView.setText(mSessionKey);
									linear.addView(firstLineView);
									break textLines;
								}
								String mSession = mSessionKey.substring(0, 23);
								String mBak = mSessionKey.substring(23);
								firstLineView.setText(mSession);
								secondLineView.setText(mBak);
								// The incoming line slides up from one line-height below while
								// fading in; the outgoing one slides up by its own height while
								// fading out. Each animation lasts 1000 ms.
								TranslateAnimation animationLeft = new TranslateAnimation(
										Animation.RELATIVE_TO_SELF, 0f,
										Animation.RELATIVE_TO_SELF, 0f,
										Animation.RELATIVE_TO_SELF, 1f,
										Animation.RELATIVE_TO_SELF, 0f);
								animationLeft.setDuration(1000);
								AlphaAnimation animationIn = new AlphaAnimation(
										0.0f, 1.0f);
								animationIn.setDuration(1000);
								TranslateAnimation animationRight = new TranslateAnimation(
										Animation.RELATIVE_TO_SELF, 0f,
										Animation.RELATIVE_TO_SELF, 0f,
										Animation.RELATIVE_TO_SELF, 0f,
										Animation.RELATIVE_TO_SELF, -1f);
								animationRight.setDuration(1000);
								AlphaAnimation animationOut = new AlphaAnimation(
										1.0f, 0.0f);
								animationOut.setDuration(1000);

								AnimationSet animationIntoLeft = new AnimationSet(
										true);
								animationIntoLeft.addAnimation(animationLeft);
								animationIntoLeft.addAnimation(animationIn);
								AnimationSet animationViewOut = new AnimationSet(
										true);
								animationViewOut.addAnimation(animationRight);
								animationViewOut.addAnimation(animationOut);
								ViewFlipper viewFlipper = new ViewFlipper(context);
								viewFlipper.setFlipInterval(4000);
								viewFlipper.addView(firstLineView);
								viewFlipper.addView(secondLineView);
								linear.addView(viewFlipper);
								viewFlipper.startFlipping();
								viewFlipper.setInAnimation(animationIntoLeft);
								viewFlipper.setOutAnimation(animationViewOut);
								break textLines;
							}
							// Plain mode applies the same split-and-flip logic with a 20-character
							// limit.
							if (mSessionKey.length() <= 20) {
								firstLineView.setText(mSessionKey);
								linear.addView(firstLineView);
								break textLines;
							}
							String mSession = mSessionKey.substring(0, 20);
							String mBak = mSessionKey.substring(20);
							firstLineView.setText(mSession);
							secondLineView.setText(mBak);
							TranslateAnimation animationLeft = new TranslateAnimation(
									Animation.RELATIVE_TO_SELF, 0f,
									Animation.RELATIVE_TO_SELF, 0f,
									Animation.RELATIVE_TO_SELF, 1f,
									Animation.RELATIVE_TO_SELF, 0f);
							animationLeft.setDuration(1000);
							AlphaAnimation animationIn = new AlphaAnimation(0.0f,
									1.0f);
							animationIn.setDuration(1000);
							TranslateAnimation animationRight = new TranslateAnimation(
									Animation.RELATIVE_TO_SELF, 0f,
									Animation.RELATIVE_TO_SELF, 0f,
									Animation.RELATIVE_TO_SELF, 0f,
									Animation.RELATIVE_TO_SELF, -1f);
							animationRight.setDuration(1000);
							AlphaAnimation animationOut = new AlphaAnimation(1.0f,
									0.0f);
							animationOut.setDuration(1000);

							AnimationSet animationIntoLeft = new AnimationSet(true);
							animationIntoLeft.addAnimation(animationLeft);
							animationIntoLeft.addAnimation(animationIn);
							AnimationSet animationViewOut = new AnimationSet(true);
							animationViewOut.addAnimation(animationRight);
							animationViewOut.addAnimation(animationOut);
							ViewFlipper viewFlipper = new ViewFlipper(context);
							viewFlipper.setFlipInterval(4000);
							viewFlipper.addView(firstLineView);
							viewFlipper.addView(secondLineView);
							linear.addView(viewFlipper);
							viewFlipper.startFlipping();
							viewFlipper.setInAnimation(animationIntoLeft);
							viewFlipper.setOutAnimation(animationViewOut);
						}

						contentLayout.addView(linear);
					}
				} catch (Exception e1) {
					throw e1;
				}

				// The loading spinner is a fixed 44 by 44 pixels, vertically centered and
				// invisible until start shows it.
				RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
						44, 44);
				try {
					params4.setMargins(padding, padding, 0, padding);
					params4.addRule(RelativeLayout.CENTER_VERTICAL);

					loadingBar = new ProgressBar(context);
					loadingBar.setIndeterminate(true);
					loadingBar.setLayoutParams(params4);
					loadingBar.setVisibility(INVISIBLE);

					addView(loadingBar);
					// The arrow appears only alongside a title, just like the icon-sized image.
					if (versionSDK > 0) {
						addView(arrowImage);
					}
				} catch (Exception e1) {
					throw e1;
				}
			} else {
				if (mediaUrl == null) {
					return;
				}
				try {
					// An empty media URL hides the view, and mediaLayout is never created.
					if (mediaUrl == null || mediaUrl.length() == 0) {
						setFocusable(false);
						setVisibility(GONE);
						return;
					}
					mediaLayout = new RelativeLayout(context);
					LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
							android.view.ViewGroup.LayoutParams.FILL_PARENT);
					mediaLayout.setLayoutParams(params5);

					// Animated or remote images go to a BitmapAnimator that fills the whole media
					// area.
					if (mediaUrl.contains(strings[16])
							|| mediaUrl.contains(strings[11])) {
						RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
								android.view.ViewGroup.LayoutParams.FILL_PARENT,
								android.view.ViewGroup.LayoutParams.FILL_PARENT);
						ImageView video = new ImageView(getContext());
						video.setLayoutParams(params3);
						imageLoader = new BitmapAnimator(context, mediaUrl,
								scale, video);
						mediaLayout.addView(video);
					} else if (mediaUrl.toLowerCase().endsWith(strings[21])
							|| mediaUrl.toLowerCase().endsWith(strings[22])) {
						// Video endings (markers 21 and 22) are handled only when no player is set
						// yet. If external storage is unavailable the view is hidden; otherwise
						// the cached file path goes to DataMessageThread on a new thread.
						if (videoPlayer == null) {
							String endfIX = mediaUrl
									.substring(mediaUrl
											.lastIndexOf(""));
							String path = Environment
									.getExternalStorageDirectory()
									+ strings[18]
									+ strings[19]
									+ ""
									+ FileUtil.digestHex(mediaUrl) + endfIX;
							if (!FileUtil.checkExternalStorageState()) {
								setFocusable(false);
								setVisibility(GONE);
								AdLog.logInfo(strings[10]);
								return;
							}
							new DataMessageThread(this, path).start();
						}
					} else if (mediaUrl.contains(strings[12])
							|| mediaUrl.contains(strings[13])
							|| mediaUrl.contains(strings[15])
							|| mediaUrl.contains(strings[14])
							|| mediaUrl.contains(strings[20])
							|| mediaUrl.contains(strings[17])) {
						// A still image is decoded from the cached file to fill the media area. An
						// Error during decoding, such as running out of memory, hides the view.
						try {
							LinearLayout viewL = new LinearLayout(getContext());
							RelativeLayout.LayoutParams viewL0 = new RelativeLayout.LayoutParams(
									android.view.ViewGroup.LayoutParams.FILL_PARENT,
									android.view.ViewGroup.LayoutParams.FILL_PARENT);
							viewL.setLayoutParams(viewL0);
							ImageView videoView = new ImageView(getContext());
							videoView.setLayoutParams(viewL0);
							BitmapFactory.Options op = new BitmapFactory.Options();
							op.inSampleSize = 1;
							String endfIX = mediaUrl.substring(mediaUrl
									.lastIndexOf(""));
							String path = Environment
									.getExternalStorageDirectory()
									+ strings[18]
									+ strings[19]
									+ ""
									+ FileUtil.digestHex(mediaUrl) + endfIX;
							Bitmap contentBmp = BitmapFactory.decodeFile(path,
									op);
							WeakReference<Bitmap> wb = new WeakReference<Bitmap>(
									contentBmp);
							BitmapDrawable bd = new BitmapDrawable(wb.get());
							WeakReference<BitmapDrawable> wbd = new WeakReference<BitmapDrawable>(
									bd);
							videoView.setBackgroundDrawable(wbd.get());
							viewL.addView(videoView);
							mediaLayout.addView(viewL);
						} catch (Error e) {
							setVisibility(GONE);
						}
					} else {
						// A URL that matches none of the markers hides the view, and nothing is
						// added to the layout.
						setFocusable(false);
						setVisibility(GONE);
						return;
					}

					// Reached only when no branch above returned, so mediaLayout is attached
					// exactly once.
					contentLayout.addView(mediaLayout);
				} catch (Exception e1) {
				} catch (Error e1) {
				}
			}

		} else {
			setVisibility(GONE);
		}
	}

	/**
	 * Plain state background: the same drawing as createBorderedBackground but without the orange
	 * outline.
	 */
	private Drawable createBackground(Rect bounds, int fillColor,
			int borderColor) {
		return createBorderedBackground(bounds, fillColor, borderColor, false);
	}

	/**
	 * Draws into a new ARGB bitmap the size of bounds, so bounds must be at least 1 by 1;
	 * onSizeChanged ensures this. For type 0 outside plain mode it fills the rect, then draws a
	 * gradient from a half-alpha border color to the border color over the top 43.75 percent, then
	 * solid border color below. A height of 48 gives 21 gradient rows and 27 solid rows.
	 */
	@SuppressWarnings("deprecation")
	private Drawable createBorderedBackground(Rect bounds, int fillColor,
			int borderColor, boolean highlight) {
		Bitmap.Config config = Bitmap.Config.ARGB_8888;
		Bitmap bmp = Bitmap.createBitmap(bounds.width(), bounds.height(),
				config);
		WeakReference<Bitmap> wb = new WeakReference<Bitmap>(bmp);
		Canvas canvas = new Canvas(wb.get());

		if (!plainMode && adType == 0) {

			Paint p = new Paint();
			p.setColor(fillColor);
			p.setAntiAlias(true);
			canvas.drawRect(bounds, p);

			int alpha = 127;
			int semi = Color.argb(alpha, Color.red(borderColor),
					Color.green(borderColor), Color.blue(borderColor));
			int[] colors = { semi, borderColor };
			GradientDrawable gradient = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, colors);
			int gradientHeight = (int) (bounds.height() * 0.4375);
			gradient.setBounds(bounds.left, bounds.top, bounds.right,
					bounds.top + gradientHeight);
			gradient.draw(canvas);

			Rect rect = new Rect(bounds.left, bounds.top + gradientHeight,
					bounds.right, bounds.bottom);
			Paint hollow = new Paint();
			hollow.setColor(borderColor);
			canvas.drawRect(rect, hollow);
		}

		// The focused variant adds a 3-pixel orange outline with rounded corners, drawn on top of
		// whatever was painted above.
		if (highlight) {
			Paint pnt = new Paint();
			pnt.setAntiAlias(true);
			pnt.setColor(0xFFEE7F27);
			pnt.setStyle(Paint.Style.STROKE);
			pnt.setStrokeWidth(3);
			pnt.setPathEffect(new CornerPathEffect(3));
			Path path = new Path();
			path.addRoundRect(new RectF(bounds), 3, 3, Path.Direction.CW);
			canvas.drawPath(path, pnt);
		}

		BitmapDrawable bd = new BitmapDrawable(wb.get());
		WeakReference<BitmapDrawable> wbd = new WeakReference<BitmapDrawable>(
				bd);
		return wbd.get();
	}

	// Decodes an obfuscated string with a repeating five-value XOR key.
	private static String xorDecode(char[] array) {
		// decodedArray is the same array as the input, so the characters are overwritten in place.
		char[] decodedArray = array;
		int len = array.length;
		for (int i = 0; len > i; i++)
			switch (i % 5) {
			case 0:
				decodedArray[i] = (char) (0x5E ^ array[i]);
				break;
			case 1:
				decodedArray[i] = (char) (0x15 ^ array[i]);
				break;
			case 2:
				decodedArray[i] = (char) (0x77 ^ array[i]);
				break;
			case 3:
				decodedArray[i] = (char) (0x7D ^ array[i]);
				break;
			default:
				decodedArray[i] = (char) (array[i] ^ 0x59);
			}
		// intern returns the pooled instance, so equal decoded constants share one String object.
		return new String(decodedArray).intern();
	}

	static void setLastShownMillis(long millis) {
		lastShownMillis = millis;
	}

	/**
	 * Takes down the overlay added by handleClick, cancels its timer if one is pending and allows
	 * display again. It runs when either the timer or the overlay exists.
	 */
	static void resetOverlay(AdBannerView adView) {
		if (adView.timer != null || overlayLayout != null) {
			overlayLayout.setVisibility(INVISIBLE);

			if (adView.timer != null) {
				adView.timer.cancel();
				adView.timer = null;
			}
			adView.removeView(overlayLayout);
			overlayLayout = null;
			canDisplay = true;
		}
	}

	/**
	 * These static helpers let other classes in the package read and set this view's private
	 * state.
	 */
	static void setVideoPlayer(AdBannerView adView,
			VideoPlayerView videoPlayer) {
		adView.videoPlayer = videoPlayer;
	}

	static void setBusy(AdBannerView adView, boolean busy) {
		adView.busy = busy;
	}

	// Single-character input gets an extra XOR before decoding.
	private static char[] stringToChars(String string) {
		char[] array = string.toCharArray();
		if (array.length < 2)
			array[0] = (char) (array[0] ^ 0x59);
		return array;
	}

	static RelativeLayout getMediaLayout(AdBannerView adView) {
		return adView.mediaLayout;
	}

	static VideoPlayerView getVideoPlayer(AdBannerView adView) {
		return adView.videoPlayer;
	}

	public static ViewGroup getSharedRootView() {
		return rootView;
	}

	static boolean isBusy(AdBannerView adView) {
		return adView.busy;
	}

	static AdListener getAdListener(AdBannerView adView) {
		return adView.adListener;
	}

	static Context getAppContext() {
		return appContext;
	}

	static AdBannerView getInstance() {
		return instance;
	}

	static long getLastShownMillis() {
		return lastShownMillis;
	}

	/**
	 * Drops all state backgrounds, including the saved one, so a stale drawable cannot come back
	 * after a resize.
	 */
	private void clearBackgrounds() {
		idleBackground = null;
		pressedBackground = null;
		focusedBackground = null;
		savedBackground = null;
	}

	/**
	 * For launcher type 1 or 3 the overlay path runs on every click, with no check of the pressed
	 * state. For other types the view must still be pressed and not busy; it then closes the
	 * current ad and asks the launcher to load the next one.
	 */
	private void handleClick() {
		if ((adData != null && adData.adType == 3)
				|| adData.adType == 1) {
			overlayLayout = new RelativeLayout(appContext);
			RelativeLayout.LayoutParams paramsFull = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			overlayLayout.setLayoutParams(paramsFull);
			overlayLayout.setOnTouchListener(new AdTouchListener(this));
			overlayLayout.setBackgroundColor(0xFF888888);
			overlayLayout.getBackground().setAlpha(200);
			ImageView downloadImage = new ImageView(appContext);
			Bitmap downloadBmp = null;
			ImageView bannerImage = new ImageView(appContext);
			Bitmap bannerBmp = null;
			InputStream downloadStream = null;
			InputStream bannerStream = null;

			try {
				// Type 3 uses asset 9 for the download button and type 1 uses asset 7; both use
				// asset 8 for the top-left banner.
				if (adData.adType == 3) {
					downloadStream = getResources().getAssets().open(strings[9]);
				} else if (adData.adType == 1) {
					downloadStream = getResources().getAssets().open(strings[7]);
				}
				downloadBmp = BitmapFactory.decodeStream(downloadStream);
				bannerStream = getResources().getAssets().open(strings[8]);
				bannerBmp = BitmapFactory.decodeStream(bannerStream);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (downloadStream != null)
						downloadStream.close();
					if (bannerStream != null)
						bannerStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// The download button is 80 by 30 units times scale, so a scale of 1.5 gives 120 by 45
			// pixels, pinned right and vertically centered with a 10-pixel right margin.
			int downloadDefaultWidth = (int) (80 * scale);
			int downloadDefaultHeight = (int) (30 * scale);
			// The banner's size follows its own bitmap multiplied by scale.
			int bannerDefaultWidth = (int) (bannerBmp.getWidth() * scale);
			int bannerDefaultHeight = (int) (bannerBmp.getHeight() * scale);

			RelativeLayout.LayoutParams downloads = new RelativeLayout.LayoutParams(
					downloadDefaultWidth, downloadDefaultHeight);
			downloads.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			downloads.addRule(RelativeLayout.CENTER_VERTICAL);
			downloads.setMargins(0, 0, 10, 0);
			downloadImage.setImageDrawable(new BitmapDrawable(downloadBmp));
			downloadImage.setLayoutParams(downloads);
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
					bannerDefaultWidth, bannerDefaultHeight);

			params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params2.setMargins(10, 10, 0, 0);

			bannerImage.setImageDrawable(new BitmapDrawable(bannerBmp));
			bannerImage.setLayoutParams(params2);

			downloadImage.setOnClickListener(new DownloadClickListener(this));

			overlayLayout.addView(bannerImage);
			overlayLayout.addView(downloadImage);
			addView(overlayLayout);
			// The Timer runs ResetOverlayTask once after 10000 ms. canDisplay stays false until
			// that reset happens.
			timer = new Timer();
			timer.schedule(new ResetOverlayTask(this), 10000L);
			canDisplay = false;
		} else if (adData != null && isPressed()) {
			setPressed(false);
			// busy stops a second click from starting another load while loadNow runs; it is
			// cleared as soon as loadNow returns.
			if (!busy) {
				busy = true;
				if (adListener != null) {
					adListener.closeAd();
				}
				adData.loadNow();
				busy = false;
			}
		}
	}

	/**
	 * Posts ShowLoadingBarThread so the spinner is shown on the UI thread.
	 */
	@Override
	public final void start() {
		post(new ShowLoadingBarThread(this));
	}

	/**
	 * The alpha byte is forced to 0xff, so 0x80336699 and 0x336699 both become 0xff336699.
	 */
	public final void setTextColor(int color) {
		textColor = 0xff000000 | color;
		if (titleView != null) {
			titleView.setTextColor(textColor);
		}
		if (firstLineView != null) {
			firstLineView.setTextColor(textColor);
		}
		if (secondLineView != null) {
			secondLineView.setTextColor(textColor);
		}
		postInvalidate();
	}

	/**
	 * Saves the context that startDownload needs, then packs the seven values into a Bundle under
	 * keys 0 to 6. It sends them to the handler as MSG_AD_INFO instead of acting on them here.
	 */
	@Override
	public final void load(Context context, String url,
			String cacheId, String fileName, String adJson, String adParams,
			String extraParams, String requestParams) {
		lastContext = context;
		Message msg = new Message();
		msg.what = MSG_AD_INFO;
		Bundle bn = new Bundle();
		bn.putString(strings[5], url);
		bn.putString(strings[3], cacheId);
		bn.putString(strings[6], fileName);
		bn.putString(strings[4], adJson);
		bn.putString(strings[1], adParams);
		bn.putString(strings[2], extraParams);
		bn.putString(strings[0], requestParams);
		msg.setData(bn);
		handler.sendMessage(msg);
	}

	public final void setRootView(ViewGroup viewGroup) {
		rootView = viewGroup;
	}

	/**
	 * Adds the entry to AdCache if it is missing, updates its record and starts DownloadManager on
	 * the stored file path, showing a toast if no manager is available. With the network up it
	 * uses the NetworkGate store; without it, it uses a store with a null name and resumes
	 * DownloadScheduler when the entry already exists.
	 */
	protected final void startDownload(String url, String cacheId,
			String fileName, String adJson, String adParams,
			String extraParams, String requestParams) {
		if (lastContext == null) {
			return;
		}
		if (com.welvefen.download.NetworkGate.isAvailable(lastContext)) {
			AdCache downloadStore = AdCache.getInstance(lastContext,
					com.welvefen.download.NetworkGate.getStoreName());
			if (downloadStore.insertIfNotExists(url, cacheId, fileName, adJson,
					adParams, extraParams, requestParams)) {
				downloadStore.updateRecord(cacheId);
				String apkPath = downloadStore.getFilePath(url);
				if (apkPath != null) {
					com.welvefen.download.DownloadManager downloader = com.welvefen.download.DownloadManager
							.getInstance(lastContext, null, downloadStore,
									com.welvefen.download.NetworkGate
											.getDownloadConfig(lastContext));
					if (downloader != null) {
						downloader.start(apkPath);
					} else {
						Toast.makeText(lastContext, strings[26],
								Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				com.welvefen.download.NetworkGate.isAvailable(lastContext);
			}
			AdLog.logInfo(strings[27]);
		} else {
			AdCache downloadStore = AdCache.getInstance(lastContext,
					null);
			if (downloadStore.insertIfNotExists(url, cacheId, fileName, adJson,
					adParams, extraParams, requestParams)) {
				downloadStore.updateRecord(cacheId);
				String apkPath = downloadStore.getFilePath(url);
				if (apkPath != null) {
					com.welvefen.download.DownloadManager downloader = com.welvefen.download.DownloadManager
							.getInstance(lastContext, null, downloadStore,
									com.welvefen.download.NetworkGate
											.getDownloadConfig(lastContext));
					if (downloader != null) {
						downloader.start(apkPath);
					} else {
						Toast.makeText(lastContext, strings[26],
								Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				com.welvefen.download.DownloadScheduler.getInstance(lastContext).resume();
			}

			AdLog.logInfo(strings[25]);
		}
	}

	/**
	 * Posts HideLoadingBarThread so the spinner is hidden on the UI thread.
	 */
	@Override
	public final void pause() {
		post(new HideLoadingBarThread(this));
	}

	/**
	 * Sends MSG_LOAD_FAILED to the handler instead of tearing anything down directly.
	 */
	@Override
	public final void destroy() {
		Message msg = new Message();
		msg.what = MSG_LOAD_FAILED;
		handler.sendMessage(msg);
	}

	/**
	 * Clears the state backgrounds and detaches bannerImage's drawable, so the drawable no longer
	 * calls back into the view.
	 */
	public final void recycle() {
		clearBackgrounds();
		if (bannerImage != null) {
			if (bannerImage.getBackground() != null) {
				bannerImage.getBackground().setCallback(null);
				bannerImage.setBackgroundDrawable(null);
			}
		}
	}

	public final void resumeImage() {
		if (imageLoader == null) {
			return;
		}
		// Does nothing once stopImageLoad has dropped the loader. Only the constructor creates a
		// loader, so a stopped image cannot be restarted.
		imageLoader.start();
	}

	/**
	 * Sets the loader to null after stopping it, so a second call does nothing; an exception from
	 * stop is logged with text 28.
	 */
	public final void stopImageLoad() {
		try {
			if (imageLoader != null) {
				imageLoader.stop();
				imageLoader = null;
			}
		} catch (Exception e) {
			AdLog.logError(strings[28]);
		}
	}

	public final int getTextColor() {
		return textColor;
	}

	/**
	 * Leaving the window stops image loading and releases any video player.
	 */
	@Override
	protected final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopImageLoad();
		if (videoPlayer != null)
			videoPlayer.release();
	}

	/**
	 * Outside plain mode, in the type 0 layout, gaining focus shows the outlined background and
	 * losing it restores the idle one.
	 */
	@Override
	protected final void onFocusChanged(boolean hasFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(hasFocus, direction, previouslyFocusedRect);
		if (!plainMode && adType == 0) {
			if (hasFocus) {
				setBackgroundDrawable(focusedBackground);
			} else {
				setBackgroundDrawable(idleBackground);
			}
		}
	}

	/**
	 * Center or enter pressed down marks the view as pressed, and the click itself happens on key
	 * up.
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
				|| keyCode == KeyEvent.KEYCODE_ENTER) {
			setPressed(true);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
				|| keyCode == KeyEvent.KEYCODE_ENTER) {
			handleClick();
		}
		// Any key release clears the pressed state, after handleClick has had a chance to read it.
		setPressed(false);
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (titleView != null) {
			Typeface mFace = titleView.getTypeface();

			String text = adData.getPackageName();
			if (text != null) {
				Paint testPaint = new Paint();
				testPaint.setTypeface(mFace);
				testPaint.setTextSize(titleView.getTextSize());
				testPaint.measureText(text);
			}
		}
		// A zero width or height returns before createBitmap, which needs positive dimensions.
		if (w == 0 || h == 0) {
			return;
		}
		if (plainMode || adType != 0) {
			return;
		}
		// Rebuilds all three backgrounds at the new size: idle in the current background color,
		// pressed with an orange fill and amber border, focused with the orange outline.
		Rect bounds = new Rect(0, 0, w, h);
		clearBackgrounds();
		idleBackground = createBackground(bounds, 0xffffffff, backgroundColor);
		pressedBackground = createBackground(bounds, 0xffee7f27, 0xffffb400);
		focusedBackground = createBorderedBackground(bounds, 0xffffffff,
				backgroundColor, true);
		setBackgroundDrawable(idleBackground);
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// Handles only touches on contentLayout. Returning true for ACTION_DOWN makes the later
		// MOVE and UP events arrive here too.
		if (view == contentLayout) {
			float x = event.getX();
			float y = event.getY();
			// the event is in the touched view's own coordinates
			int l = 0;
			int t = 0;
			int r = view.getWidth();
			int b = view.getHeight();
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				setPressed(true);
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// Example: on a 300-pixel-wide layout, a release at x = 320 clears the press, so
				// no click happens.
				if (x < l || x > r || y < t || y > b) {
					setPressed(false);
				}
				if (isPressed()) {
					handleClick();
				}
				setPressed(false);
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if (x < l || x > r || y < t || y > b) {
					setPressed(false);
				}
				return true;
			}
		}
		return false;
	}

	@Override
	protected final void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Becoming visible again restarts the image loader, if one still exists.
		if (visibility == View.VISIBLE) {
			resumeImage();
		}
	}

	/**
	 * Only stores the color, with alpha forced to 0xff. It takes effect when onSizeChanged next
	 * rebuilds the backgrounds, not right away.
	 */
	@Override
	public final void setBackgroundColor(int color) {
		backgroundColor = 0xff000000 | color;
	}

	/**
	 * A press is ignored while busy, and nothing happens unless the state actually changes.
	 * Pressing saves the current background and shows the pressed one with black text; releasing
	 * restores the saved background and textColor.
	 */
	@Override
	public final void setPressed(boolean pressed) {
		if (pressed && busy) {
			return;
		}
		if (isPressed() != pressed) {
			Drawable defaultTarget = idleBackground;
			Drawable pressedTarget = pressedBackground;
			int pressedTextColor = textColor;
			Drawable backgroundTarget;
			int textTarget;
			if (pressed) {
				savedBackground = getBackground();
				backgroundTarget = pressedTarget;
				textTarget = 0xff000000;
			} else {
				backgroundTarget = savedBackground;
				textTarget = pressedTextColor;
			}
			setBackgroundDrawable(backgroundTarget);
			if (titleView != null) {
				titleView.setTextColor(textTarget);
			}
			if (firstLineView != null) {
				firstLineView.setTextColor(textTarget);
			}
			if (secondLineView != null) {
				secondLineView.setTextColor(textTarget);
			}
			super.setPressed(pressed);
			invalidate();
		}
	}
}
