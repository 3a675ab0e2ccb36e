/*
 * Builds its whole screen in code as a vertical column: a weighted page area, the stored download
 * tasks, and the stored ads. The launching intent decides the page: a URL from an extra, the
 * intent data or an ad item's link opens AdWebContainer, otherwise AdWebLayout. AdCache backs both
 * lists, and startDownload adds a task, starts DownloadManager and refreshes the list. The static
 * accessors let the package's listeners and views read and change this activity's private state.
 */
package com.welvefen.adlib_android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvefen.download.DownloadManager;
import com.welvefen.download.DownloadTask;
import com.welvefen.download.NetworkGate;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * In-app browser and download manager, started by AdLauncher and by the notification ad:
 * the ad page (AdWebContainer) or the home page (AdWebLayout), the stored downloads and the
 * stored ads (AdGalleryView).
 */
public class AdActivity extends Activity {

	// the extra names, the asset names and the ad item keys are hidden in this package; they stay blank
	private static final String EXTRA_URL = "";
	private static final String EXTRA_CONFIRM = "";
	private static final String EXTRA_MODE = "";
	private static final String EXTRA_ITEM = "";
	private static final String KEY_TITLE = "";
	private static final String KEY_LINK = "";

	/**
	 * Not assigned in this class; while it is null, onItemClick opens links in another app
	 * instead.
	 */
	WebView webView;
	View backButton;
	View forwardButton;
	Bitmap backImageEnabled;
	Bitmap backImageDisabled;
	Bitmap forwardImageEnabled;
	Bitmap forwardImageDisabled;

	private AdCache downloadStore;
	private List downloads;
	private BaseAdapter adapter;
	private AdList ads;
	private boolean loadingDone;
	private boolean confirmRequired;
	private String confirmUrl;
	private int progressMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String url = intent.getStringExtra(EXTRA_URL);
		// A blank URL extra falls back to the intent data, so a view intent with a data URI also
		// opens a page.
		if (FileUtil.isBlank(url)) {
			url = intent.getDataString();
		}
		String item = intent.getStringExtra(EXTRA_ITEM);
		// Only when both earlier sources are blank does a JSON ad item supply the link; a missing
		// link key leaves url blank and the home page is shown.
		if (FileUtil.isBlank(url) && !FileUtil.isBlank(item)) {
			AdItem ad = new AdItem(item);
			url = ad.has(KEY_LINK) ? ad.getString(KEY_LINK) : url;
		}
		// The data string is kept separately as the confirm URL even when it was not used as the
		// page URL.
		confirmUrl = intent.getDataString();
		confirmRequired = intent.getBooleanExtra(EXTRA_CONFIRM, false);
		progressMode = intent.getIntExtra(EXTRA_MODE, 0);

		// A failed asset open gives a null image here instead of an exception.
		backImageEnabled = loadImage("");
		backImageDisabled = loadImage("");
		forwardImageEnabled = loadImage("");
		forwardImageDisabled = loadImage("");

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		// Height 0 with weight 1 lets the page fill whatever height the list and gallery below
		// leave over.
		LinearLayout.LayoutParams pageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		pageParams.weight = 1.0F;
		if (FileUtil.isBlank(url)) {
			root.addView(new AdWebLayout(this, this), pageParams);
		} else {
			root.addView(new AdWebContainer(this, url), pageParams);
		}

		// NetworkGate.getStoreName is called only when a network is available; otherwise
		// getInstance receives null as the name.
		downloadStore = AdCache.getInstance(this, NetworkGate.isAvailable(this) ? NetworkGate.getStoreName() : null);
		downloads = downloadStore.loadTasks();
		adapter = new BaseAdapter() {
			public int getCount() {
				return downloads.size();
			}

			public Object getItem(int position) {
				return downloads.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(AdActivity.this);
				view.setText(((DownloadTask) downloads.get(position)).fileName);
				return view;
			}
		};
		ListView list = new ListView(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				confirmDelete((DownloadTask) downloads.get(position));
			}
		});
		root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		ads = downloadStore.loadAdList();
		root.addView(new AdGalleryView(this, ads), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	private Bitmap loadImage(String asset) {
		try {
			return BitmapFactory.decodeStream(getAssets().open(asset));
		} catch (IOException e) {
			return null;
		}
	}

	private void confirmDelete(DownloadTask task) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(task.fileName);
		builder.setPositiveButton("", new AdActivityClickListener(this, task));
		builder.setNegativeButton("", new AdActivityCancelListener(this));
		builder.show();
	}

	// Tells the ad server, off the UI thread, that the ad page was shown.
	void confirmToServer(final String url) {
		// The flag is set before the blank-URL check, so isLoadingDone turns true even when
		// nothing is sent.
		loadingDone = true;
		if (FileUtil.isBlank(url)) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				try {
					// Only the response code is read, which is enough to send the request; the
					// body is ignored, and each timeout is 20 seconds.
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(20000);
					connection.setReadTimeout(20000);
					connection.getResponseCode();
					connection.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Ads without a title key show as an empty label.
	 */
	static String titleOf(AdItem item) {
		return item.has(KEY_TITLE) ? item.getString(KEY_TITLE) : "";
	}

	static Context contextOf(AdActivity activity) {
		return activity;
	}

	static AdCache getDownloadStore(AdActivity activity) {
		return activity.downloadStore;
	}

	/**
	 * Replaces the list the adapter reads; call notifyDataSetChanged on adapterOf afterwards so
	 * the list view shows it.
	 */
	static void setDownloads(AdActivity activity, List downloads) {
		activity.downloads = downloads;
	}

	static BaseAdapter adapterOf(AdActivity activity) {
		return activity.adapter;
	}

	static WebView getWebView(AdActivity activity) {
		return activity.webView;
	}

	static boolean isLoadingDone(AdActivity activity) {
		return activity.loadingDone;
	}

	static boolean isConfirmRequired(AdActivity activity) {
		return activity.confirmRequired;
	}

	static void setConfirmed(AdActivity activity, boolean required) {
		activity.confirmRequired = required;
	}

	static String getConfirmUrl(AdActivity activity) {
		return activity.confirmUrl;
	}

	static int getProgressMode(AdActivity activity) {
		return activity.progressMode;
	}

	/**
	 * position indexes the stored ad list, as tagged by AdGalleryView; an ad without a link is
	 * ignored.
	 */
	static void onItemClick(AdActivity activity, int position) {
		AdItem item = (AdItem) activity.ads.get(position);
		if (!item.has(KEY_LINK)) {
			return;
		}
		String link = item.getString(KEY_LINK);
		// Links load in this activity's page when its WebView is set; otherwise an ACTION_VIEW
		// intent lets the system pick an app.
		if (activity.webView != null) {
			activity.webView.loadUrl(link);
		} else {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
		}
	}

	static void startDownload(AdActivity activity, String url, String userAgent, String contentDisposition,
			String mimeType, long contentLength) {
		AdCache store = activity.downloadStore;
		String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
		store.insertIfNotExists(url, "", fileName, mimeType, userAgent, contentDisposition,
				String.valueOf(contentLength));
		String path = store.getFilePath(url);
		DownloadManager manager = DownloadManager.getInstance(activity, null, store,
				NetworkGate.getDownloadConfig(activity));
		// The download starts only if the store has a path for the URL and a manager could be
		// obtained; the list is reloaded either way.
		if (path != null && manager != null) {
			manager.start(path);
		}
		activity.downloads = store.loadTasks();
		activity.adapter.notifyDataSetChanged();
	}
}
