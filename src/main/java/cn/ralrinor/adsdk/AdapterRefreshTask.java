/*
 * Redraws the download list after the poller stops, running on the activity's handler thread,
 * where adapter calls belong.
 */
package cn.ralrinor.adsdk;

final class AdapterRefreshTask implements Runnable {
    final DownloadPoller poller;

    AdapterRefreshTask(DownloadPoller downloadPoller) {
        this.poller = downloadPoller;
    }

    public final void run() {
        this.poller.activity.adapter.notifyDataSetChanged();
    }
}
