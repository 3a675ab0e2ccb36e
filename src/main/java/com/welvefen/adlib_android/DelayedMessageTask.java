package com.welvefen.adlib_android;

import android.os.Message;

import java.util.TimerTask;

final class DelayedMessageTask extends TimerTask
{
    DelayedMessageTask(AdBannerView adbannerview)
    {
        adRequestController = adbannerview;
    }

    @Override
    public final void run()
    {
        Message message = new Message();
        message.what = AdBannerView.MSG_RESET_OVERLAY;
        adRequestController.handler.sendMessage(message);
    }

    final AdBannerView adRequestController;
}
