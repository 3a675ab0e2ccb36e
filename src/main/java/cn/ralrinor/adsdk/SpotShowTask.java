/*
 * Reports the spot ad's show with the activity's base context, then clears the shared
 * AdManager.adData field.
 */
package cn.ralrinor.adsdk;

final class SpotShowTask implements Runnable {
    final AdSpotActivity activity;
    private final AdInfo adInfo;

    SpotShowTask(AdSpotActivity spotActivity, AdInfo adInfo) {
        this.activity = spotActivity;
        this.adInfo = adInfo;
    }

    public final void run() {
        AdSdkHelper.reportShow(this.activity.getBaseContext(), this.adInfo);
        AdManager.adData = null;
    }
}
