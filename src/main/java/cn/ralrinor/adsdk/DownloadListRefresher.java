/*
 * Rebuilds the download section of the list from the stored download records. It reads all
 * records, retitles the header with the record count, replaces the previous row list with fresh
 * row maps, then tells the adapter to redraw. It keeps its working state in the activity's fields,
 * so it runs on the activity's handler thread, where DownloadPoller posts it.
 */
package cn.ralrinor.adsdk;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

final class DownloadListRefresher implements Runnable {
    final DownloadPoller poller;

    DownloadListRefresher(DownloadPoller downloadPoller) {
        this.poller = downloadPoller;
    }

    public final void run() {
        this.poller.activity.downloadInfo = this.poller.activity.downloadPrefs.getAll();
        this.poller.activity.extraMap = AdSdkHelper.downloadingFiles;
        // The header map is removed, edited and added back, so the list holds one copy with the
        // new title, e.g. the localized word followed by "(3)" for three records.
        this.poller.activity.downloadItems.remove(this.poller.activity.headerItem);
        this.poller.activity.headerItem.remove("titel");
        this.poller.activity.headerItem.put("titel", new StringBuilder(String.valueOf(AdStrings.localize("downloading"))).append("(").append(String.valueOf(this.poller.activity.downloadInfo.size())).append(")").toString());
        this.poller.activity.downloadItems.add(this.poller.activity.headerItem);
        this.poller.activity.downloadRows.remove(this.poller.activity.itemList);
        this.poller.activity.itemList = new ArrayList();
        this.poller.activity.values = this.poller.activity.downloadInfo.values();
        this.poller.activity.iterator = this.poller.activity.values.iterator();
        while (this.poller.activity.iterator.hasNext()) {
            this.poller.activity.itemMap = new HashMap();
            this.poller.activity.entry = (String) this.poller.activity.iterator.next();
            // Each record is a '#'-separated string. Field 0 is the name, which is also the key
            // into the active download map and the cache file; field 1 is the URL, 3 the total
            // size and 4 the APKRSD value. Field 2 is not read, and fewer than five fields throws.
            // For example, "a#u#x#2048#r" gives a size of 2048.
            this.poller.activity.parts = this.poller.activity.entry.split("#");
            AdLog.logDebug("DDD1", new StringBuilder(String.valueOf((String) this.poller.activity.extraMap.get(this.poller.activity.parts[0]))).append("_d").toString());
            // A name absent from the active download map is shown with the stop_download prefix,
            // which is never doubled. A name that already carries the prefix gets no APKNAME at
            // all.
            if (this.poller.activity.extraMap.get(this.poller.activity.parts[0]) == null) {
                if (!this.poller.activity.parts[0].startsWith(AdStrings.localize("stop_download"))) {
                    this.poller.activity.itemMap.put("APKNAME", new StringBuilder(String.valueOf(AdStrings.localize("stop_download"))).append(this.poller.activity.parts[0]).toString());
                }
            } else {
                this.poller.activity.itemMap.put("APKNAME", this.poller.activity.parts[0]);
            }
            this.poller.activity.itemMap.put("APKURL", this.poller.activity.parts[1]);
            try (FileInputStream stream = new FileInputStream(AdSdkHelper.getCacheFile(this.poller.activity.context, this.poller.activity.parts[0]))) {
                // Progress is the byte count available() reports for the cached file. If the file
                // cannot be opened, the row gets no APKPRO.
                this.poller.activity.itemMap.put("APKPRO", new StringBuilder(String.valueOf(stream.available())).toString());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            this.poller.activity.itemMap.put("APKSIZE", this.poller.activity.parts[3]);
            this.poller.activity.itemMap.put("APKRSD", this.poller.activity.parts[4]);
            this.poller.activity.itemList.add(this.poller.activity.itemMap);
        }
        this.poller.activity.downloadRows.add(this.poller.activity.itemList);
        this.poller.activity.adapter.notifyDataSetChanged();
    }
}
