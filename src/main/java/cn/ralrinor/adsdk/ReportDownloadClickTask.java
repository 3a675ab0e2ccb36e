/*
 * Reports click code 1 for the activity's adData as it stands when the task runs, using the base
 * context.
 */
package cn.ralrinor.adsdk;

final class ReportDownloadClickTask implements Runnable {
    final AdSpotActivity activity;

    ReportDownloadClickTask(AdSpotActivity spotActivity) {
        this.activity = spotActivity;
    }

    public final void run() {
        AdSdkHelper.reportClick(this.activity.getBaseContext(), this.activity.adData, 1);
    }
}
