package com.welvefen.adlib_android;

import android.os.Message;

import java.util.TimerTask;

final class AdRefreshTask extends TimerTask {
   final WelvefenAdView adView;

   AdRefreshTask(final WelvefenAdView adView) {
      this.adView = adView;
   }

   public final void run() {
      Message message = new Message();
      message.what = 3;
      adView.handler.sendMessage(message);
   }
}
