package cn.ralrinor.adsdk;

import android.content.Context;

/**
 * Reports wall event code 6 (app installed) with the wall state in InstallInfo.
 */
final class WallInstallTask implements Runnable {
    final PackageChangeReceiver receiver;
    private final Context context;

    WallInstallTask(PackageChangeReceiver packageChangeReceiver, Context context) {
        this.receiver = packageChangeReceiver;
        this.context = context;
    }

    public final void run() {
        AdSdkHelper.reportWallEvent(this.context, InstallInfo.ext, InstallInfo.adId, InstallInfo.rsd, 6);
    }
}
