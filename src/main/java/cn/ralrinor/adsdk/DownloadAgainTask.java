/*
 * Takes one download-list entry, a map with the keys APKNAME, APKURL and APKRSD, and reaches the
 * activity through the menu listener's menuHost. It downloads into the cache, and only on success
 * does it report completion and open the installer.
 */
package cn.ralrinor.adsdk;

import java.io.File;
import java.util.Map;

// Resumes a stopped download and hands the finished file to the installer.
final class DownloadAgainTask implements Runnable {
    final DownloadMenuItemListener menuItem;
    private final Map item;

    DownloadAgainTask(DownloadMenuItemListener downloadMenuItemListener, Map map) {
        this.menuItem = downloadMenuItemListener;
        this.item = map;
    }

    public final void run() {
        // A stopped entry shows its name with the localized "stop_download" text added; removing
        // that text gives back the cache file name.
        File cacheFile = AdSdkHelper.getCacheFile(this.menuItem.menuHost.activity.context, ((String) this.item.get("APKNAME")).replace(AdStrings.localize("stop_download"), ""));
        File downloadFile = AdSdkHelper.downloadFile(this.menuItem.menuHost.activity.context, (String) this.item.get("APKURL"), cacheFile, (String) this.item.get("APKRSD"));
        if (downloadFile != null) {
            // adData is replaced with a new record that holds only the rsd, and this record is
            // what the installer receives.
            this.menuItem.menuHost.activity.adData = AdInfo.create();
            this.menuItem.menuHost.activity.adData.setRsd((String) this.item.get("APKRSD"));
            new Thread(new DownloadDoneTask(this)).start();
            AdSdkHelper.launchInstallActivity(this.menuItem.menuHost.activity.context, downloadFile, this.menuItem.menuHost.activity.adData);
        }
    }
}
