/*
 * Runnable started by SpotChromeClient once loading passes 60 percent; it reports event code 4
 * with the activity's base context.
 */
package cn.ralrinor.adsdk;

final class SpotProgressTrackTask60 implements Runnable {
    final SpotChromeClient chromeClient;
    private final AdInfo adInfo;

    SpotProgressTrackTask60(SpotChromeClient chromeClient, AdInfo adInfo) {
        this.chromeClient = chromeClient;
        this.adInfo = adInfo;
    }

    public final void run() {
        AdSdkHelper.reportClick(this.chromeClient.activity.getBaseContext(), this.adInfo, 4);
    }
}
