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
        File file = download(this.context, this.url, this.fileName, this.baseName + this.type, this.adInfo.getRsd());
        if (file != null) {
            AdSdkHelper.reportClick(this.context, this.adInfo, 4);
            installOrLaunch(this.context, file, this.adInfo);
        }
    }

    /**
     * Downloads into the cache with a "downloading" notification (it opens DOWNLOADMNG), which is
     * cancelled once the file is there. Null when the download fails.
     */
    static File download(Context context, String url, String fileName, String title, String rsd) {
        int id = AdSdkHelper.notificationId;
        AdSdkHelper.showNotification(context, android.R.drawable.stat_sys_download, AdStrings.localize("downloading"), title, url);
        AdSdkHelper.notificationId += 10;
        File file = AdSdkHelper.downloadFile(context, url, AdSdkHelper.getCacheFile(context, fileName), rsd);
        if (file != null) {
            AdSdkHelper.notificationManager.cancel(id);
        }
        return file;
    }

    /** Offers to install the file, or launches the app if that version is installed. */
    static void installOrLaunch(Context context, File file, AdInfo adInfo) {
        String installed = AdSdkHelper.getMatchingPackageName(context, file);
        if (installed == null || installed.length() == 0) {
            AdSdkHelper.launchInstallActivity(context, file, adInfo);
        } else {
            AdSdkHelper.launchApp(context, installed);
        }
    }
}
