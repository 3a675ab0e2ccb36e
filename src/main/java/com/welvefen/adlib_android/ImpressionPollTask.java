/*
 * Timer task that posts a message with code 5 to the ad view's handler each time it runs, the same
 * code the ping task uses.
 */
package com.welvefen.adlib_android;

import android.os.Message;

import java.util.TimerTask;

final class ImpressionPollTask extends TimerTask
{
    ImpressionPollTask(WelvefenAdView impressionview)
    {
        impressionView = impressionview;
    }

    @Override
    public final void run()
    {
        Message message = new Message();
        message.what = 5;
        impressionView.handler.sendMessage(message);
    }

    final WelvefenAdView impressionView;
}
