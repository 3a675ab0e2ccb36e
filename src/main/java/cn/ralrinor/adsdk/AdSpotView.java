/*
 * A RelativeLayout that shows one ad: a background bitmap from the AdInfo, a centred row of five
 * identical frame images near the bottom, and a close button at the top right. When the window
 * becomes visible, a Timer runs FrameTimerTask at a period derived from the spot time, and the
 * timer is cancelled when the window is hidden. A click reads the ad URL, drops its first four
 * characters and handles the rest in the first matching branch: a web view with a thin progress
 * bar, a download thread, a phone dial, or AdSpotActivity. A ClickTask thread then starts.
 * startDownload posts a notification, downloads into the cache and then installs the file or
 * launches its package.
 */
package cn.ralrinor.adsdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.io.File;
import java.io.InputStream;
import java.util.Timer;

/**
 * 该类是一个广告视图的管理类，负责显示帧动画
 * 
 */
public class AdSpotView extends RelativeLayout implements View.OnClickListener {
	/**
	 * Ad data passed to the constructor; its background, URL and package name drive this view.
	 */
	AdInfo adInfo = null;

	/**
	 * Shared instance; getInstance replaces it on every call.
	 */
	private static AdSpotView instance = null;
	Context context = null;
	/**
	 * Five image slots; the length also divides the timer period in startFrameTimer.
	 */
	ImageView[] frameImages = new ImageView[5];
	/**
	 * Non-null only between startFrameTimer and the next hidden-window callback.
	 */
	Timer timer = null;
	Handler handler = null;

	private Button closeButton;
	private RelativeLayout.LayoutParams closeParams;

	private ProgressBar progressBar;

	/**
	 * Re-read from adInfo on each click.
	 */
	private String clickUrl = null;
	/**
	 * Both bitmaps stay null if loading fails, and the frame images are then left without an
	 * image.
	 */
	private Bitmap frameBitmap = null;

	Bitmap placeholderBitmap = null;

	/**
	 * Static counter shared by all instances; each startDownload posts under the current value and
	 * then raises it by 10, so the first download uses id 2 and the next uses 12.
	 */
	private static int notificationId = 2;
	/**
	 * Assigned only in onClick's download branch, so showNotification and startDownload depend on
	 * that branch having run first.
	 */
	private NotificationManager notificationManager;

	/**
	 * 初始化动画帧视图的布局和数据
	 * 
	 */
	private AdSpotView(Context context, AdInfo adInfo) {
		super(context);
		closeButton = new Button(context);
		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		this.context = context;
		this.adInfo = adInfo;
		AdSdkHelper.getScreenWidth(this.context);
		AdSdkHelper.getScreenHeight(this.context);
		setBackgroundDrawable(new BitmapDrawable(
				adInfo.getBackground("")));

		// get the drawable for spot and placeholders
		try {
			// The resource paths resolve relative to this class's package; any exception here is
			// swallowed, so a bitmap that failed to load stays null.
			InputStream frameStream = getClass().getResourceAsStream("i/__sdk_dw");
			frameBitmap = BitmapFactory.decodeStream(frameStream);
			frameStream.close();
			InputStream placeholderStream = getClass().getResourceAsStream("i/__sdk_db");
			placeholderBitmap = BitmapFactory.decodeStream(placeholderStream);
			placeholderStream.close();
		} catch (Exception e) {
			// do nothing
		}

		// The whole view routes taps to onClick.
		setOnClickListener(this);
		setFocusable(true);
		setClickable(true);

		TableLayout frameTable = new TableLayout(context);
		frameTable.setGravity(Gravity.CENTER);
		TableRow frameRow = new TableRow(context);
		TableRow.LayoutParams frameLayoutParams = new TableRow.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// add frame images into frame table
		for (int i = 0; i < frameImages.length; i++) {
			// Every slot starts with the same frameBitmap.
			frameImages[i] = new ImageView(context);
			if (frameBitmap != null) {
				frameImages[i].setImageBitmap(frameBitmap);
			}
			frameRow.addView(frameImages[i], frameLayoutParams);
		}
		TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 5, 0, 0);
		frameTable.addView(frameRow, layoutParams);
		RelativeLayout.LayoutParams frameTableParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Centred horizontally, 30 px above the parent's bottom edge.
		frameTableParams.addRule(CENTER_HORIZONTAL);
		frameTableParams.addRule(ALIGN_PARENT_BOTTOM);
		frameTableParams.setMargins(0, 0, 0, 30);
		addView(frameTable, frameTableParams);

		closeParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		closeParams.addRule(ALIGN_PARENT_RIGHT);
		closeParams.addRule(ALIGN_PARENT_TOP);
		closeParams.rightMargin = 5;
		closeParams.topMargin = 5;
		// set the background for close button
		closeButton.setBackgroundDrawable(getResources().getDrawable(
				android.R.drawable.ic_menu_close_clear_cancel));
		addView(closeButton, closeParams);
		// The close button gets its own listener, so a tap on it does not reach this view's
		// onClick.
		closeButton.setOnClickListener(new CloseListener(this));

		setVisibility(View.VISIBLE);

		// Created last, after all children exist.
		handler = new SpotFrameHandler(AdSpotView.this);
	}

	/**
	 * 得到该类的一个全局实例
	 * 
	 * @param context
	 *            广告视图容器的Context
	 * @param adInfo
	 *            数据对象
	 * @return 此类的一个全局实例
	 */
	public static AdSpotView getInstance(Context context, AdInfo adInfo) {
		// reset for each click
		instance = null;

		// Thread safe
		synchronized (AdSpotView.class) {
			// Because instance was cleared just above, this check passes and a new view is built
			// on every call.
			if (instance == null) {
				instance = new AdSpotView(context, adInfo);
			}
		}
		return instance;
	}

	/**
	 * Generate notification and show it to user
	 * 
	 * @param icon
	 *            Icon ID of the notification
	 * @param ticker
	 *            The text that flows by in the status bar when the notification
	 *            first activates.
	 * @param title
	 *            The text of the notification in the panel.
	 * @param summary
	 *            The text of the notification under the title.
	 */
	private void showNotification(int icon, String ticker, String title,
			String summary) {
		// Tapping the notification opens AdSpotActivity with action "DOWNLOADMNG"; notify with an
		// id already in use replaces that notification.
		Notification note = new Notification(icon, ticker,
				System.currentTimeMillis());
		Intent intent = new Intent(getContext(), AdSpotActivity.class);
		intent.setAction("DOWNLOADMNG");
		PendingIntent pIntent = PendingIntent.getActivity(getContext(), 0,
				intent, 0);
		note.setLatestEventInfo(getContext(), title, summary, pIntent);
		notificationManager.notify(notificationId, note);
	}

	/**
	 * Runs entirely on the caller's thread. It reports the start on its own thread, notifies,
	 * downloads, and on success reports completion on another thread and cancels the notification.
	 */
	final void startDownload(final Context context, final AdInfo data,
			String downloadTitle, String downloadType, String url,
			String filename, String newPackageName) {
		new Thread(new SpotDownloadStartTask(this, context, data)).start();
		showNotification(
				android.R.drawable.stat_sys_download,
				AdStrings.localize("downloading"),
				downloadTitle + downloadType, url);
		// The id is captured before the increment, so cancel removes this download's notification
		// and not a later one.
		final int currentNotificationId = AdSpotView.notificationId;
		AdSpotView.notificationId += 10;
		File reportedFile = AdSdkHelper.downloadFile(context, url,
				AdSdkHelper.getCacheFile(context, filename), newPackageName);
		// A null result leaves the notification showing and skips both install and launch.
		if (reportedFile != null) {
			new Thread(new SpotDownloadDoneTask(this, context, data)).start();
			notificationManager.cancel(currentNotificationId);
			// The two conditions are complementary: with no matching package name the file goes to
			// the installer, otherwise that package is launched.
			if (AdSdkHelper.getMatchingPackageName(context, reportedFile) == null
					|| AdSdkHelper.getMatchingPackageName(context, reportedFile)
							.length() == 0) {
				AdSdkHelper.launchInstallActivity(context, reportedFile,
						data);
			}
			if (AdSdkHelper.getMatchingPackageName(context, reportedFile) != null
					&& AdSdkHelper.getMatchingPackageName(context, reportedFile)
							.length() != 0) {
				AdSdkHelper.launchApp(context,
						AdSdkHelper.getMatchingPackageName(context,
								reportedFile));
			}
		}
	}

	/**
	 * 开启动画定时器
	 * 
	 */
	protected void startFrameTimer() {
		// The old timer is cancelled first, so at most one timer drives the frames.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		// First run after 1 ms. Period = spot seconds × 1000 / 5 with integer division, e.g. 5 s
		// gives 1000 ms per frame. A spot time of 0 gives a period of 0, which Timer.schedule
		// rejects with IllegalArgumentException.
		timer.schedule(new FrameTimerTask(AdSpotView.this), 1, AdSdkHelper
				.getSpotTime(context)
				* 1000 / frameImages.length);
	}

	@Override
	public void onClick(View view) {
		AdLog.logInfo("AdSpotView", "onClick");
		clickUrl = adInfo.getUrl();
		// A null or empty URL returns before clicks are disabled and before ClickTask starts.
		if (clickUrl == null || clickUrl.length() == 0) {
			return;
		}

		// Clicks are disabled so repeated taps do not restart the handling.
		setClickable(false);
		if (clickUrl.toLowerCase().startsWith("web:")
				|| clickUrl.toLowerCase().startsWith("")) {
			// Full-width bar; its height is forced to 8 px after addView has attached the layout
			// params.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			this.addView(progressBar, params);
			((RelativeLayout.LayoutParams) progressBar.getLayoutParams()).height = 8;
			AdWebView
					.setInstance(new AdWebView(context, progressBar, clickUrl
							.substring(4), adInfo));
			setClickable(false);
		} else if (clickUrl.toLowerCase().startsWith("")) {
			String downloadUrl = clickUrl.substring(4);
			String downloadType = downloadUrl.substring(downloadUrl
					.lastIndexOf("."), downloadUrl.length());
			String newPackageName = adInfo.getPackageName();
			String downloadTitle = downloadUrl.substring(
					downloadUrl.lastIndexOf("/") + 1, downloadUrl
							.lastIndexOf("."));
			String filename = downloadTitle + downloadType;
			File fileBat = AdSdkHelper.getCacheFile(context, filename);
			// Fetched before the thread starts, because startDownload and showNotification use it.
			notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			new Thread(new DownloadTask(this, fileBat, downloadUrl,
					downloadTitle, downloadType, filename, newPackageName))
					.start();
			setClickable(false);
		} else if (clickUrl.toLowerCase().startsWith("")) {
			String phoneNumber = clickUrl.substring(4);
			AdSdkHelper.dialPhone(context, phoneNumber);
			setClickable(false);
		} else if (clickUrl.toLowerCase().startsWith("")) {
			Intent intentWall = new Intent(context.getApplicationContext(),
					AdSpotActivity.class);
			intentWall.setAction("ADWALL_INFO");
			Bundle bundle = new Bundle();
			bundle.putString("url", clickUrl.substring(4));
			intentWall.putExtras(bundle);
			context.startActivity(intentWall);
			// Only this branch turns clicks back on.
			setClickable(true);
		}
		// Runs after whichever branch was taken.
		new Thread(new ClickTask(AdSpotView.this)).start();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);

		AdLog.logDebug("onWindowVisibilityChanged", "visibility:" + visibility);
		// Visible restarts the timer; otherwise it is cancelled and cleared, because a cancelled
		// Timer cannot be scheduled again.
		if (visibility == View.VISIBLE) {
			startFrameTimer();
		} else {
			// stop the timer here
			if (timer != null) {
				timer.cancel();
			}
			timer = null;
			AdLog.logDebug("onWindowVisibilityChanged", "Cancel the timer.");
		}

	}
}
