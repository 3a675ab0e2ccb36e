/*
 * Runnable started by SpotChromeClient once loading passes 90 percent; it reports event code 5
 * with the activity's base context.
 */
package cn.ralrinor.adsdk;

final class SpotProgressTrackTask90 implements Runnable {
    final SpotChromeClient chromeClient;
    private final AdInfo adInfo;

    SpotProgressTrackTask90(SpotChromeClient chromeClient, AdInfo adInfo) {
        this.chromeClient = chromeClient;
        this.adInfo = adInfo;
    }

    public final void run() {
        AdSdkHelper.reportClick(this.chromeClient.activity.getBaseContext(), this.adInfo, 5);
    }
}
