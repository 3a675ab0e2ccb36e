/*
 * Runnable that reports click event code 1 for the activity's adData as it stands when the task
 * runs.
 */
package cn.ralrinor.adsdk;

final class ReportWebClickTask implements Runnable {
    final AdSpotActivity activity;

    ReportWebClickTask(AdSpotActivity adSpotActivity) {
        this.activity = adSpotActivity;
    }

    public final void run() {
        AdSdkHelper.reportClick(this.activity.getBaseContext(), this.activity.adData, 1);
    }
}
