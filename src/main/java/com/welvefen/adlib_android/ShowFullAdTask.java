/*
 * Timer task that posts message 3 to the ad view's handler, moving the work from the timer thread
 * to the handler's thread.
 */
package com.welvefen.adlib_android;

import android.os.Message;

import java.util.TimerTask;

final class ShowFullAdTask extends TimerTask {
   final WelvefenAdView adView;

   ShowFullAdTask(final WelvefenAdView adView) {
      this.adView = adView;
   }

   public final void run() {
      Message message = new Message();
      message.what = 3;
      adView.handler.sendMessage(message);
   }
}
