/*
 * Reports event code 5 for the given ad data, using the activity's context field rather than its
 * base context.
 */
package cn.ralrinor.adsdk;

final class ReportLoadTask implements Runnable {
    final AdSpotActivity activity;
    private final AdInfo data;

    ReportLoadTask(AdSpotActivity spotActivity, AdInfo adInfo) {
        this.activity = spotActivity;
        this.data = adInfo;
    }

    public final void run() {
        AdSdkHelper.reportClick(this.activity.context, this.data, 5);
    }
}
