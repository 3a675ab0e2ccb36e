package cn.ralrinor.adsdk;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the ad that the poll thread posts with what = 1.
 */
final class UpdateHandler extends Handler {
    final AdNotifyService service;

    UpdateHandler(AdNotifyService adNotifyService) {
        this.service = adNotifyService;
    }

    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            this.service.showNotification((AdInfo) msg.obj);
        }
    }
}
