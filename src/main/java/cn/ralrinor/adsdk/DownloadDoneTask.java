package cn.ralrinor.adsdk;

final class DownloadDoneTask implements Runnable {
    final DownloadTask2 task;

    DownloadDoneTask(DownloadTask2 downloadTask2) {
        this.task = downloadTask2;
    }

    public final void run() {
        AdSdkHelper.reportClick(this.task.menuItem.menuHost.activity.getBaseContext(), this.task.menuItem.menuHost.activity.adData, 4);
    }
}
