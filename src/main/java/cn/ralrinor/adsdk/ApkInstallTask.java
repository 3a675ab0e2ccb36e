/*
 * Reads the receiver's installRecord only when it runs, so the report uses whatever record the
 * receiver holds at that moment; the context is fixed at construction.
 */
package cn.ralrinor.adsdk;

import android.content.Context;

/**
 * Reports event code 6 (app installed) for the receiver's install record.
 */
final class ApkInstallTask implements Runnable {
    final PackageChangeReceiver receiver;
    private final Context context;

    ApkInstallTask(PackageChangeReceiver packageChangeReceiver, Context context) {
        this.receiver = packageChangeReceiver;
        this.context = context;
    }

    public final void run() {
        AdSdkHelper.reportClick(this.context, this.receiver.installRecord, 6);
    }
}
