/*
 * Resumes every unfinished download of the ad store. resume() opens the store on external storage
 * only when storage is mounted and writable. It gets a manager only when there is a connection. It
 * then starts each task that has a save path and whose stored status is not STATUS_DONE.
 */
package com.welvefen.download;

import android.content.Context;

import com.welvefen.adlib_android.AdCache;

import java.util.Iterator;

/**
 * Resumes the unfinished downloads of the ad store when the network allows it.
 */
public final class DownloadScheduler {

	private static DownloadScheduler instance;

	private final Context context;

	private DownloadScheduler(Context context) {
		this.context = context;
	}

	public static synchronized DownloadScheduler getInstance(Context context) {
		if (instance == null) {
			// The application context is kept, so the single shared instance holds no reference to
			// the caller's activity.
			instance = new DownloadScheduler(context.getApplicationContext());
		}
		return instance;
	}

	/** Starts every task of the store that is not finished. */
	public void resume() {
		AdCache store = AdCache.getInstance(context,
				NetworkGate.isAvailable(context) ? NetworkGate.getStoreName() : null);
		DownloadManager manager = DownloadManager.getInstance(context, null, store,
				NetworkGate.getDownloadConfig(context));
		// getInstance returns null when the store is null or the network type is 0, so nothing
		// runs offline.
		if (manager == null) {
			return;
		}
		for (Iterator it = store.loadTaskMapAll().values().iterator(); it.hasNext();) {
			DownloadTask task = (DownloadTask) it.next();
			if (task.savePath != null
					&& store.queryStatus(String.valueOf(task.id)) != DownloadManager.STATUS_DONE) {
				// start returns at once for a task whose worker is still running, so calling
				// resume again does not start a second copy.
				manager.start(task.savePath);
			}
		}
	}
}
