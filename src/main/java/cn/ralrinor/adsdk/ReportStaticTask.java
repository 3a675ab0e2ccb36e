package cn.ralrinor.adsdk;

final class ReportStaticTask implements Runnable {
    final AdSpotActivity activity;

    ReportStaticTask(AdSpotActivity spotActivity) {
        this.activity = spotActivity;
    }

    public final void run() {
        AdSdkHelper.reportWallEvent(this.activity.context, InstallInfo.ext, InstallInfo.adId, InstallInfo.rsd, 5);
    }
}
