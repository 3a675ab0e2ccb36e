/*
 * TimerTask that asks the WelvefenAdView it holds to refresh its ad each time the timer fires.
 */
package com.welvefen.adlib_android;

import java.util.TimerTask;

final class WelvefenAdViewTimerTask extends TimerTask {
   final WelvefenAdView adView;
   WelvefenAdViewTimerTask(final WelvefenAdView adView) {
      this.adView = adView;
   }
   public final void run() {
      WelvefenAdView.refreshAd(adView);
   }
}
