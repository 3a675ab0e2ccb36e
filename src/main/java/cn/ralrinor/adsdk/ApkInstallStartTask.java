/*
 * Reports event code 5 for the activity's adData, which is read when the task runs.
 */
package cn.ralrinor.adsdk;

final class ApkInstallStartTask implements Runnable {
    final AdSpotActivity activity;

    ApkInstallStartTask(AdSpotActivity spotActivity) {
        this.activity = spotActivity;
    }

    public final void run() {
        AdSdkHelper.reportClick(this.activity.context, this.activity.adData, 5);
    }
}
