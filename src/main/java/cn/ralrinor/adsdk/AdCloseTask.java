package cn.ralrinor.adsdk;

final class AdCloseTask implements Runnable {
    final AdSpotActivity activity;
    private final AdInfo callback;

    AdCloseTask(AdSpotActivity spotActivity, AdInfo adInfo) {
        this.activity = spotActivity;
        this.callback = adInfo;
    }

    public final void run() {
        AdSdkHelper.reportShow(this.activity.getBaseContext(), this.callback);
        AdManager.adData = null;
    }
}
