/*
 * Background loop for the notify service. While the service's running flag stays true and
 * AdSdkHelper.shouldReport allows it, it waits 30 seconds and requests an ad with argument 3. It
 * stores the ad in the service's shared adData. A result is sent to the service handler as message
 * 1, and a null result makes it report failure code 1 to the listener.
 */
package cn.ralrinor.adsdk;

final class AdStatusPollThread extends Thread {
    final AdNotifyService service;

    AdStatusPollThread(AdNotifyService adNotifyService) {
        this.service = adNotifyService;
    }

    public final void run() {
        // Any exception ends the loop and the thread silently, including an interrupt during the
        // sleep.
        try {
            super.run();
            while (this.service.running) {
                if (AdSdkHelper.shouldReport(this.service.context)) {
                    Thread.sleep(30000);
                    this.service.adData = AdSdkHelper.requestAd(this.service.getBaseContext(), 3);
                    if (this.service.adData != null) {
                        this.service.handler.sendMessage(this.service.handler.obtainMessage(1, this.service.adData));
                    } else if (this.service.listener != null) {
                        this.service.listener.onReceiveFail(1);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
