/*
 * Reports event code 4 for the activity's ad data, reaching the activity through the restart task,
 * its menu listener and the menu builder.
 */
package cn.ralrinor.adsdk;

final class DownloadDoneTask implements Runnable {
    final DownloadAgainTask task;

    DownloadDoneTask(DownloadAgainTask downloadAgainTask) {
        this.task = downloadAgainTask;
    }

    public final void run() {
        AdSdkHelper.reportClick(this.task.menuItem.menuHost.activity.getBaseContext(), this.task.menuItem.menuHost.activity.adData, 4);
    }
}
