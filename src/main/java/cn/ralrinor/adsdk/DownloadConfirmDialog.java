/*
 * show runs the checks before the dialog appears. If no storage is mounted, only a toast is shown.
 * Otherwise it picks the question by whether the cached file exists and registers this object as
 * the OK listener; Cancel just closes the dialog. On OK, the blocking run method goes to a new
 * thread when there is a network.
 */
package cn.ralrinor.adsdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;

/**
 * The text banner's download confirm dialog. On OK the file is downloaded with a "downloading"
 * notification (event 2 at the start, 4 at the end), then installed or launched.
 */
final class DownloadConfirmDialog implements DialogInterface.OnClickListener, Runnable {
    private final Context context;
    private final AdInfo adInfo;
    private final String url;
    private final String fileName;

    DownloadConfirmDialog(Context context, AdInfo adInfo, String url) {
        this.context = context;
        this.adInfo = adInfo;
        this.url = url;
        // The last path segment, for example "game.apk" from ".../dl/game.apk", names both the
        // cache file and the notification title.
        this.fileName = url.substring(url.lastIndexOf("/") + 1);
    }

    final void show() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            AdSdkHelper.showToast(this.context, AdStrings.localize("no_SDCard"));
            return;
        }
        // An existing cached file only changes the question to "sure_dow_again"; confirming
        // downloads the file again either way.
        String question = AdSdkHelper.getCacheFile(this.context, this.fileName).exists() ? "sure_dow_again" : "sure_dow";
        new AlertDialog.Builder(this.context).setTitle(AdStrings.localize("tip")).setMessage(AdStrings.localize(question))
                .setPositiveButton(AdStrings.localize("ok"), this).setNegativeButton(AdStrings.localize("cancel"), null).show();
    }

    public final void onClick(DialogInterface dialog, int which) {
        if (AdSdkHelper.isNetworkAvailable(this.context)) {
            new Thread(this).start();
        } else {
            // The error task is run directly rather than on a new thread.
            new RunnableNetworkError(this, this.context).run();
        }
    }

    public final void run() {
        new Thread(new DialogDownloadStartTask(this, this.context, this.adInfo)).start();
        // The file name is passed twice: once as the cache name and once as the notification
        // title.
        File file = AdDownloadTask.download(this.context, this.url, this.fileName, this.fileName, this.adInfo.getRsd());
        if (file != null) {
            new Thread(new DialogDownloadDoneTask(this, this.context, this.adInfo)).start();
            AdDownloadTask.installOrLaunch(this.context, file, this.adInfo);
        }
    }
}
