package cn.ralrinor.adsdk;

import android.content.Context;

/**
 * Runnable that passes event code 4 to AdSdkHelper.reportClick for the ad info and context it was
 * built with.
 */
final class AdInitTask4 implements Runnable {
    final AdSpotView initTask;
    private final Context context;
    private final AdInfo adInfo;

    AdInitTask4(AdSpotView initTask, Context context, AdInfo adInfo) {
        this.initTask = initTask;
        this.context = context;
        this.adInfo = adInfo;
    }

    public final void run() {
        AdSdkHelper.reportClick(this.context, this.adInfo, 4);
    }
}
