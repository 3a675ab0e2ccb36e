package cn.ralrinor.adsdk;

import android.content.Context;

/**
 * Reports wall event code 7 (app awarded) with the wall state in InstallInfo.
 */
final class WallAwardTask implements Runnable {
    final PackageChangeReceiver receiver;
    private final Context context;

    WallAwardTask(PackageChangeReceiver packageChangeReceiver, Context context) {
        this.receiver = packageChangeReceiver;
        this.context = context;
    }

    public final void run() {
        AdSdkHelper.reportWallEvent(this.context, InstallInfo.ext, InstallInfo.adId, InstallInfo.rsd, 7);
    }
}
