/*
 * Runnable that reports a show of the given ad through AdSdkHelper.reportShow. It reads the notify
 * service's base context when it runs.
 */
package cn.ralrinor.adsdk;

final class NotificationShowTask implements Runnable {
    final AdNotifyService service;
    private final AdInfo adInfo;

    NotificationShowTask(AdNotifyService adNotifyService, AdInfo adInfo) {
        this.service = adNotifyService;
        this.adInfo = adInfo;
    }

    public final void run() {
        AdSdkHelper.reportShow(this.service.getBaseContext(), this.adInfo);
    }
}
