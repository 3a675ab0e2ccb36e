package cn.ralrinor.adsdk;

import android.content.Context;

/**
 * Reports event code 7 (installed app launched) for the ad info it was built with.
 */
final class ApkAwardTask implements Runnable {
    final PackageChangeReceiver receiver;
    private final Context context;
    private final AdInfo adInfo;

    ApkAwardTask(PackageChangeReceiver packageChangeReceiver, Context context, AdInfo adInfo) {
        this.receiver = packageChangeReceiver;
        this.context = context;
        this.adInfo = adInfo;
    }

    public final void run() {
        AdSdkHelper.reportClick(this.context, this.adInfo, 7);
    }
}
