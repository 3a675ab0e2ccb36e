package cn.ralrinor.adsdk;

import android.content.Intent;
import android.os.Bundle;

import java.io.File;

/**
 * Handles an install click on the wall, on a worker thread: reports the click (wall event 3),
 * downloads the file, then starts AdSpotActivity with INSTALL_RUN and the wall state as extras.
 */
final class AdClickHandler implements Runnable {
    final AdSpotActivity owner;
    private final String url;

    AdClickHandler(AdSpotActivity spotActivity, String url) {
        this.owner = spotActivity;
        this.url = url;
    }

    public final void run() {
        new Thread(new WallClickReportTask(this)).start();
        File file = AdSdkHelper.downloadFile(this.owner.context, this.url, AdSdkHelper.getCacheFile(this.owner.context, this.url.substring(this.url.lastIndexOf("/") + 1)), InstallInfo.rsd);
        Intent intent = new Intent(this.owner.context, AdSpotActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("INSTALL_RUN");
        Bundle bundle = new Bundle();
        bundle.putString("file", file.getName());
        bundle.putString("install_from", "ADWALL");
        bundle.putString("ext", InstallInfo.ext);
        bundle.putString("adId", InstallInfo.adId);
        bundle.putString("rsd", InstallInfo.rsd);
        bundle.putString("plusCent", InstallInfo.plusCent);
        bundle.putString("type", InstallInfo.type);
        intent.putExtras(bundle);
        this.owner.context.startActivity(intent);
    }
}
