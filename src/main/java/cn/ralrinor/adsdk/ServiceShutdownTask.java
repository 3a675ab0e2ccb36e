package cn.ralrinor.adsdk;

/**
 * Runnable that calls AdSdkHelper.reportInit with the service's context field.
 */
final class ServiceShutdownTask implements Runnable {
    final AdNotifyService service;

    ServiceShutdownTask(AdNotifyService adNotifyService) {
        this.service = adNotifyService;
    }

    public final void run() {
        AdSdkHelper.reportInit(this.service.context);
    }
}
