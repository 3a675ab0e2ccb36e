/*
 * Runnable wrapper that passes the notify service's context to AdSdkHelper.reportInit when run.
 */
package cn.ralrinor.adsdk;

final class InitReportTask implements Runnable {
    final AdNotifyService service;

    InitReportTask(AdNotifyService adNotifyService) {
        this.service = adNotifyService;
    }

    public final void run() {
        AdSdkHelper.reportInit(this.service.context);
    }
}
