package com.welvefen.download;

import android.content.Context;
import android.os.Handler;

import com.welvefen.adlib_android.AdCache;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Downloads the file of a task row of the ad store to its save path, one block that resumes where
 * it stopped; the block's progress and the task's status (1 = finished) are kept in the store.
 */
public final class DownloadManager {

	/** The status of a finished task, as DownloadClickListener reads it. */
	public static final int STATUS_DONE = 1;

	private static final Map<Integer, Worker> running = new HashMap<Integer, Worker>();

	private final Handler handler;
	private final AdCache store;

	private DownloadManager(Handler handler, AdCache store) {
		this.handler = handler;
		this.store = store;
	}

	/**
	 * A manager over the given store; null when there is no store or no connection (mode 0, see
	 * NetworkGate.getDownloadConfig). The handler, if any, gets STATUS_DONE with the task id as arg1.
	 */
	public static DownloadManager getInstance(Context context, Handler handler, AdCache store, int mode) {
		if (store == null || mode == 0) {
			return null;
		}
		return new DownloadManager(handler, store);
	}

	/** Starts (or resumes) the download of the task whose save path this is. */
	public void start(String path) {
		DownloadTask task = null;
		for (Iterator it = store.loadTaskMapAll().values().iterator(); it.hasNext();) {
			DownloadTask t = (DownloadTask) it.next();
			if (path.equals(t.savePath)) {
				task = t;
			}
		}
		if (task == null) {
			return;
		}
		synchronized (running) {
			if (running.containsKey(Integer.valueOf(task.id))) {
				return;
			}
			Worker worker = new Worker(task);
			running.put(Integer.valueOf(task.id), worker);
			worker.start();
		}
	}

	/** Cancels the task's download and deletes its row. */
	public void remove(int taskId) {
		synchronized (running) {
			Worker worker = running.remove(Integer.valueOf(taskId));
			if (worker != null) {
				worker.cancelled = true;
			}
		}
		store.deleteById(Long.valueOf(taskId));
	}

	private final class Worker extends Thread {

		private final DownloadTask task;
		volatile boolean cancelled;

		Worker(DownloadTask task) {
			this.task = task;
		}

		@Override
		public void run() {
			try {
				download();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				synchronized (running) {
					if (running.get(Integer.valueOf(task.id)) == this) {
						running.remove(Integer.valueOf(task.id));
					}
				}
			}
		}

		private void download() throws Exception {
			List blocks = store.loadBlocks(task.url);
			DownloadTask block;
			if (blocks.isEmpty()) {
				block = new DownloadTask();
				block.url = task.url;
				block.id = task.id;
				store.insertTask(block);
			} else {
				block = (DownloadTask) blocks.get(0);
			}
			HttpURLConnection cnn = (HttpURLConnection) new URL(task.url).openConnection();
			cnn.setConnectTimeout(20000);
			cnn.setReadTimeout(20000);
			if (block.length > 0) {
				cnn.setRequestProperty("Range", "bytes=" + (block.threadCount + block.length) + "-");
			}
			InputStream in = cnn.getInputStream();
			if (cnn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				block.length = 0;
			}
			RandomAccessFile out = new RandomAccessFile(task.savePath, "rw");
			try {
				out.seek(block.threadCount + block.length);
				byte[] buffer = new byte[4096];
				for (int n; !cancelled && (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
					block.length += n;
					store.updateState(task.url, task.id, block.length);
				}
				out.setLength(out.getFilePointer());
			} finally {
				out.close();
				in.close();
				cnn.disconnect();
			}
			if (!cancelled) {
				store.updateStatus(task.id, STATUS_DONE);
				if (handler != null) {
					handler.obtainMessage(STATUS_DONE, task.id, 0).sendToTarget();
				}
			}
		}
	}
}
