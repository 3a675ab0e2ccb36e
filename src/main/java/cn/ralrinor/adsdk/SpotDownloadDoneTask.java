/*
 * Runnable that reports ad event code 4 through reportClick, using the context and ad given at
 * construction.
 */
package cn.ralrinor.adsdk;

import android.content.Context;

final class SpotDownloadDoneTask implements Runnable {
    final AdSpotView view;
    private final Context context;
    private final AdInfo adInfo;

    SpotDownloadDoneTask(AdSpotView view, Context context, AdInfo adInfo) {
        this.view = view;
        this.context = context;
        this.adInfo = adInfo;
    }

    public final void run() {
        AdSdkHelper.reportClick(this.context, this.adInfo, 4);
    }
}
