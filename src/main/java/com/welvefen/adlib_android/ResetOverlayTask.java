/*
 * Timer task that posts MSG_RESET_OVERLAY to the banner's handler, so the overlay is reset on the
 * handler's thread rather than the timer thread.
 */
package com.welvefen.adlib_android;

import android.os.Message;

import java.util.TimerTask;

final class ResetOverlayTask extends TimerTask
{
    ResetOverlayTask(AdBannerView adbannerview)
    {
        bannerView = adbannerview;
    }

    @Override
    public final void run()
    {
        Message message = new Message();
        message.what = AdBannerView.MSG_RESET_OVERLAY;
        bannerView.handler.sendMessage(message);
    }

    final AdBannerView bannerView;
}
