/*
 * Reports event code 3 for a failed page load with the ad data given at construction.
 * AdWebViewClient starts it on its own thread.
 */
package cn.ralrinor.adsdk;

final class ReportErrorTask implements Runnable {
    final AdWebViewClient webClient;
    private final AdInfo data;

    ReportErrorTask(AdWebViewClient adWebViewClient, AdInfo adInfo) {
        this.webClient = adWebViewClient;
        this.data = adInfo;
    }

    public final void run() {
        AdSdkHelper.reportClick(this.webClient.activity.getBaseContext(), this.data, 3);
    }
}
