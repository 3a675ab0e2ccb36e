/*
 * Reports event code 2 for the ad record given at construction, using the activity's base context.
 */
package cn.ralrinor.adsdk;

final class ReportDialTask implements Runnable {
    final AdSpotActivity activity;
    private final AdInfo data;

    ReportDialTask(AdSpotActivity spotActivity, AdInfo adInfo) {
        this.activity = spotActivity;
        this.data = adInfo;
    }

    public final void run() {
        AdSdkHelper.reportClick(this.activity.getBaseContext(), this.data, 2);
    }
}
