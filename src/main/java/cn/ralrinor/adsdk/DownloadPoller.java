/*
 * Polls once a second while download records remain, posting a list refresh to the handler each
 * time. That refresh reloads downloadInfo, so the loop ends once no records are left, and a final
 * redraw is then posted. An interrupt is printed and polling continues.
 */
package cn.ralrinor.adsdk;

final class DownloadPoller implements Runnable {
    final AdSpotActivity activity;

    DownloadPoller(AdSpotActivity spotActivity) {
        this.activity = spotActivity;
    }

    public final void run() {
        while (this.activity.downloadInfo != null && this.activity.downloadInfo.size() != 0) {
            try {
                Thread.sleep(1000);
                this.activity.handler.post(new DownloadListRefresher(this));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        this.activity.handler.post(new AdapterRefreshTask(this));
    }
}
