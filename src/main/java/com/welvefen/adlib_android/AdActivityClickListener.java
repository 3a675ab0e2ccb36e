/*
 * Dialog button handler that deletes one download and refreshes the AdActivity's list. On click it
 * removes the task from the DownloadManager, reloads all tasks from the activity's download store,
 * and redraws the adapter. It then resumes the DownloadScheduler, unless NetworkGate.isBlocked
 * reports true and debug mode is off. Log messages come from a two-entry string table that the
 * static initializer builds.
 */
package com.welvefen.adlib_android;

import android.content.DialogInterface;

import com.welvefen.download.DownloadManager;
import com.welvefen.download.DownloadScheduler;
import com.welvefen.download.DownloadTask;
import com.welvefen.download.NetworkGate;

final class AdActivityClickListener implements DialogInterface.OnClickListener {

	private static final String[] strings;
	final AdActivity activity;
	private final DownloadTask fileInfo;

	static {
		String[] values = new String[] {
				decodeString(toCharArray("")), decodeString(toCharArray("")) };
		strings = values;
	}

	/**
	 * XORs each char in place with a key that cycles through five values by index (index 0 uses
	 * 43, index 5 uses 43 again), then returns the interned String.
	 */
	private static String decodeString(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; ++i) {
			char c = chars[i];
			int key;
			switch (i % 5) {
			case 0:
				key = 43;
				break;
			case 1:
				key = 101;
				break;
			case 2:
				key = 100;
				break;
			case 3:
				key = 36;
				break;
			default:
				key = 60;
			}

			chars[i] = (char) ((char) (c ^ key));
		}

		return (new String(chars)).intern();
	}

	private static char[] toCharArray(final String text) {
		char[] chars = text.toCharArray();
		if (chars.length < 2) {
			chars[0] = (char) (chars[0] ^ '<');
		}

		return chars;
	}

	AdActivityClickListener(final AdActivity activity, final DownloadTask fileInfo) {
		this.activity = activity;
		this.fileInfo = fileInfo;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
		// The manager is obtained with the activity's context, download store and the NetworkGate
		// config, then told to drop this task by its id.
		DownloadManager.getInstance(AdActivity.contextOf(this.activity), null, AdActivity.getDownloadStore(this.activity),
				NetworkGate.getDownloadConfig(AdActivity.contextOf(this.activity))).remove(this.fileInfo.id);
		// Reloading from the store before notifyDataSetChanged makes the adapter show the list
		// without the removed task.
		AdActivity.setDownloads(this.activity, AdActivity.getDownloadStore(this.activity).loadTasks());
		AdActivity.adapterOf(this.activity).notifyDataSetChanged();
		// When blocked and not in debug mode, the method returns before resuming the scheduler. In
		// debug mode it logs and still resumes.
		if (NetworkGate.isBlocked(AdActivity.contextOf(this.activity))) {
			NetworkGate.isBlocked(AdActivity.contextOf(this.activity));
			AdLog.logInfo(strings[1]);
			if (!DatabaseOpenHelper.debugMode) {
				return;
			}
		}
		DownloadScheduler.getInstance(AdActivity.contextOf(this.activity)).resume();
		AdLog.logInfo(strings[0]);
	}
}
