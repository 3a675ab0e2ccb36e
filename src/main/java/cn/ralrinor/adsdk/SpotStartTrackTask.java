/*
 * Runnable started by SpotChromeClient when the activity marks a start as pending; it reports
 * event code 2 with the activity's base context.
 */
package cn.ralrinor.adsdk;

final class SpotStartTrackTask implements Runnable {
    final SpotChromeClient chromeClient;
    private final AdInfo adInfo;

    SpotStartTrackTask(SpotChromeClient chromeClient, AdInfo adInfo) {
        this.chromeClient = chromeClient;
        this.adInfo = adInfo;
    }

    public final void run() {
        AdSdkHelper.reportClick(this.chromeClient.activity.getBaseContext(), this.adInfo, 2);
    }
}
