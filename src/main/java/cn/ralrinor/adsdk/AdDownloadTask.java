package cn.ralrinor.adsdk;

import android.content.Context;

import java.io.File;

/**
 * Downloads the file of a DOW ad with a "downloading" notification (event 2 at the start, 4 at
 * the end), then offers to install it, or launches the app if that version is installed.
 */
final class AdDownloadTask implements Runnable {
    private final Context context;
    private final String baseName;
    private final String type;
    private final String url;
    private final String fileName;
    private final AdInfo adInfo;

    AdDownloadTask(Context context, String baseName, String type, String url, String fileName, AdInfo adInfo) {
        this.context = context;
        this.baseName = baseName;
        this.type = type;
        this.url = url;
        this.fileName = fileName;
        this.adInfo = adInfo;
    }

    public final void run() {
        AdSdkHelper.reportClick(this.context, this.adInfo, 2);
        int id = AdSdkHelper.notificationId;
        AdSdkHelper.showNotification(this.context, android.R.drawable.stat_sys_download, AdStrings.localize("downloading"), this.baseName + this.type, this.url);
        AdSdkHelper.notificationId += 10;
        File file = AdSdkHelper.downloadFile(this.context, this.url, AdSdkHelper.getCacheFile(this.context, this.fileName), this.adInfo.getRsd());
        if (file != null) {
            AdSdkHelper.reportClick(this.context, this.adInfo, 4);
            AdSdkHelper.notificationManager.cancel(id);
            String installed = AdSdkHelper.getMatchingPackageName(this.context, file);
            if (installed == null || installed.length() == 0) {
                AdSdkHelper.launchInstallActivity(this.context, file, this.adInfo);
            } else {
                AdSdkHelper.launchApp(this.context, installed);
            }
        }
    }
}
