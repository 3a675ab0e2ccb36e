/*
 * Builds a black strip for a banner ad, with a centred download button and a close button aligned
 * right, and works out the cache file name from the last path segment of the URL. The click
 * listener, the install listener and the close listener are each given this view. startDownload is
 * the blocking path. It checks the network, reports event 2 on a separate thread and downloads
 * through AdDownloadTask.download. If the download succeeds, it reports event 4 and passes the
 * file to installOrLaunch.
 */
package cn.ralrinor.adsdk;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.io.File;

/**
 * The download strip a banner shows for a "dow:" ad: a "free download" button and a close button.
 * A click downloads the file, or installs or launches it once it is there.
 */
final class AdBannerView extends RelativeLayout {
    View downloadView;
    File apkFile;
    Context context;
    String url;
    AdInfo adInfo;
    String baseName;
    String extension;
    String fileName;
    String packageName;

    AdBannerView(Context context, AdInfo adInfo, String url) {
        super(context);
        this.context = context;
        this.adInfo = adInfo;
        this.url = url;
        // baseName is the text between the last "/" and the last "." of the URL, so
        // ".../files/game.apk" gives "game". The URL must have a "." after its last "/", or
        // substring throws.
        this.baseName = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
        // The extension keeps its dot (".apk"), so fileName joins the two parts back to
        // "game.apk", which is the last path segment.
        this.extension = url.substring(url.lastIndexOf("."), url.length());
        this.fileName = this.baseName + this.extension;
        this.packageName = adInfo.getPackageName();
        // This is only where the file would be cached; it may not exist yet.
        this.apkFile = AdSdkHelper.getCacheFile(context, this.fileName);
        setBackgroundColor(Color.BLACK);
        setOnClickListener(new BannerClickListener(this));
        Button button = new Button(context);
        button.setText(AdStrings.localize("freedow"));
        button.setOnClickListener(new BannerInstallClickListener(this));
        this.downloadView = button;
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(CENTER_IN_PARENT);
        addView(button, buttonParams);
        Button closeButton = new Button(context);
        // The picture for the close button is read as a classpath resource that sits next to this
        // class.
        closeButton.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeStream(getClass().getResourceAsStream("i/X"))));
        closeButton.setOnClickListener(new BannerCloseListener(this));
        // 25 dip is converted to pixels so the close button keeps the same physical size on any
        // screen density.
        int closeSize = AdSdkHelper.dipToPx(context, 25.0f);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(closeSize, closeSize);
        closeParams.addRule(ALIGN_PARENT_RIGHT);
        closeParams.addRule(CENTER_VERTICAL);
        addView(closeButton, closeParams);
    }

    /**
     * Runs on a worker thread: event 2, a "downloading" notification, the download, event 4, then
     * install or launch. Without a network only a toast is shown.
     */
    final void startDownload(Context context, AdInfo data, String downloadTitle, String downloadType, String url, String filename, String newPackageName) {
        if (!AdSdkHelper.isNetworkAvailable(context)) {
            // The error is posted so that it runs on the UI thread, because this method runs on a
            // worker thread.
            post(new RunnableBannerNetworkError(this, context));
            return;
        }
        // Event 2 is reported on its own thread, so the report does not hold up the download that
        // starts right after.
        new Thread(new BannerDownloadStartTask(this, context, data)).start();
        File file = AdDownloadTask.download(context, url, filename, downloadTitle + downloadType, data.getRsd());
        // A null file means the download failed; in that case event 4 is not reported and there is
        // no install or launch.
        if (file != null) {
            new Thread(new BannerDownloadDoneTask(this, context, data)).start();
            AdDownloadTask.installOrLaunch(context, file, data);
        }
    }
}
