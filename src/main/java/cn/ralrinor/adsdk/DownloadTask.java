package cn.ralrinor.adsdk;

import java.io.File;

/**
 * The spot view's download click: download a missing or stopped file, otherwise install the
 * downloaded file or launch the installed app. While it is downloading, a toast says so.
 */
final class DownloadTask implements Runnable {
    final AdSpotView view;
    private final File file;
    private final String url;
    private final String title;
    private final String type;
    private final String fileName;
    private final String packageName;

    DownloadTask(AdSpotView adSpotView, File file, String url, String title, String type, String fileName, String packageName) {
        this.view = adSpotView;
        this.file = file;
        this.url = url;
        this.title = title;
        this.type = type;
        this.fileName = fileName;
        this.packageName = packageName;
    }

    public final void run() {
        if (AdSdkHelper.isFileReady(this.view.context, this.url) || AdSdkHelper.isFileMissing(this.view.context, this.url)) {
            this.view.startDownload(this.view.context, this.view.adInfo, this.title, this.type, this.url, this.fileName, this.packageName);
        } else if (!AdSdkHelper.isDownloading(this.view.context, this.url)) {
            AdDownloadTask.installOrLaunch(this.view.context, this.file, this.view.adInfo);
        } else {
            this.view.post(new Runnable() {
                public void run() {
                    AdSdkHelper.showToast(view.context, AdStrings.localize("downloading"));
                }
            });
        }
    }
}
