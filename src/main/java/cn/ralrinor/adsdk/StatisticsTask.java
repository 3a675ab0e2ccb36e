/*
 * Sends one wall event with fixed arguments. AdChromeClient starts it on a new thread once loading
 * passes 60.
 */
package cn.ralrinor.adsdk;

final class StatisticsTask implements Runnable {
    final AdChromeClient chromeClient;

    StatisticsTask(AdChromeClient adChromeClient) {
        this.chromeClient = adChromeClient;
    }

    public final void run() {
        AdSdkHelper.reportWallEvent(this.chromeClient.activity.context, "0", "0", "nullnull00", 0);
    }
}
