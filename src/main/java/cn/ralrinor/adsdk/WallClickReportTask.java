package cn.ralrinor.adsdk;

/**
 * Reports wall event code 3 with the static InstallInfo wall fields as they stand at run time.
 */
final class WallClickReportTask implements Runnable {
    final AdClickHandler clickHandler;

    WallClickReportTask(AdClickHandler adClickHandler) {
        this.clickHandler = adClickHandler;
    }

    public final void run() {
        AdSdkHelper.reportWallEvent(this.clickHandler.owner.context, InstallInfo.ext, InstallInfo.adId, InstallInfo.rsd, 3);
    }
}
