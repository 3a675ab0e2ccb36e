/*
 * Reports event code 1 for the activity's current ad data through AdSdkHelper, using the
 * activity's base context.
 */
package cn.ralrinor.adsdk;

final class ReportClickTask implements Runnable {
    final AdSpotActivity activity;

    ReportClickTask(AdSpotActivity spotActivity) {
        this.activity = spotActivity;
    }

    public final void run() {
        AdSdkHelper.reportClick(this.activity.getBaseContext(), this.activity.adData, 1);
    }
}
