/*
 * Reports wall event code 5 with the static InstallInfo wall fields as they stand when run, using
 * the activity's context.
 */
package cn.ralrinor.adsdk;

final class WallInstallStartTask implements Runnable {
    final AdSpotActivity activity;

    WallInstallStartTask(AdSpotActivity spotActivity) {
        this.activity = spotActivity;
    }

    public final void run() {
        AdSdkHelper.reportWallEvent(this.activity.context, InstallInfo.ext, InstallInfo.adId, InstallInfo.rsd, 5);
    }
}
