package cn.ralrinor.adsdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.webkit.WebView;

/**
 * Reacts to package broadcasts by reporting, launching the added package and granting wall points,
 * depending on the ad type in InstallInfo.
 */
public class PackageChangeReceiver extends BroadcastReceiver {
    AdInfo installRecord = null;
    private Handler handler = null;
    private WebView webView = null;

    /**
     * A null argument leaves the matching field null, and that null is handed to every
     * WallReloader built here.
     */
    public PackageChangeReceiver(Handler handler, WebView webView) {
        if (handler != null) {
            this.handler = handler;
        }
        if (webView != null) {
            this.webView = webView;
        }
    }

    public void onReceive(Context context, Intent intent) {
        intent.getAction().equals("android.intent.action.BOOT_COMPLETED");
        // The context must be an Activity, because the added-package branch casts it to finish it.
        // A wall install acts only for the package the wall advertised; a downloaded APK has no
        // package name stored, so any added package counts for it.
        if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED") && InstallInfo.getInstallFrom() != null
                && (InstallInfo.getInstallFrom().equals("APK_INSTALL") || (InstallInfo.getInstallFrom().equals("ADWALL")
                && intent.getDataString().substring(8).equals(InstallInfo.getPackageName())))) {
            if (InstallInfo.getInstallFrom() != null) {
                if (InstallInfo.getInstallFrom().equals("ADWALL")) {
                    new Thread(new WallInstallTask(this, context)).start();
                    new WallReloader(context, this.handler, this.webView).reloadAfterInstall(InstallInfo.getWallUrl());
                }
                if (InstallInfo.getInstallFrom().equals("APK_INSTALL")) {
                    // Stored on the receiver before the thread starts, so ApkInstallTask, which is
                    // given this receiver, sees the record.
                    this.installRecord = AdInfo.getInstance();
                    this.installRecord.setPackageName(InstallInfo.getPackageName());
                    new Thread(new ApkInstallTask(this, context)).start();
                }
            }
            // data string has the form "package:<name>"
            AdSdkHelper.launchApp(context, intent.getDataString().substring(8));
            ((Activity) context).finish();
            // This second pass runs only after the launch and finish above, so a cast failure
            // skips the award reports.
            if (InstallInfo.getInstallFrom() != null) {
                if (InstallInfo.getInstallFrom().equals("ADWALL")) {
                    new Thread(new WallAwardTask(this, context)).start();
                    new WallReloader(context, this.handler, this.webView).reloadAfterAward(InstallInfo.getWallUrl());
                    // Points are added only when the award flag is exactly "1". getPoints must
                    // parse as a long or NumberFormatException is thrown.
                    if (InstallInfo.getAwardFlag().equals("1")) {
                        AdWallManager.plusUserLocalPoints(context, Long.parseLong(InstallInfo.getPoints()));
                    }
                }
                if (InstallInfo.getInstallFrom().equals("APK_INSTALL")) {
                    AdInfo awardInfo = AdInfo.getInstance();
                    awardInfo.setPackageName(InstallInfo.getPackageName());
                    new Thread(new ApkAwardTask(this, context, awardInfo)).start();
                }
            }
        }
        intent.getAction().equals("android.intent.action.PACKAGE_REMOVED");
        // PACKAGE_CHANGED acts only for ADWALL with award flag "1", for the advertised package,
        // and only while the install screen has not finished, so an award already given on
        // PACKAGE_ADDED is not given again. The && chain stops before getInstallFrom().equals is
        // called on null.
        if (intent.getAction().equals("android.intent.action.PACKAGE_CHANGED") && InstallInfo.getInstallFrom() != null && InstallInfo.getInstallFrom().equals("ADWALL") && InstallInfo.getAwardFlag().equals("1")
                && intent.getDataString().substring(8).equals(InstallInfo.getPackageName()) && !((Activity) context).isFinishing()) {
            // Dropping the first 8 characters removes the "package:" prefix, so "package:a.b"
            // gives "a.b".
            AdSdkHelper.launchApp(context, intent.getDataString().substring(8));
            ((Activity) context).finish();
            AdWallManager.plusUserLocalPoints(context, Long.parseLong(InstallInfo.getPoints()));
        }
    }
}
