/*
 * Touch listener that resets the banner's overlay on every touch and consumes the event.
 */
package com.welvefen.adlib_android;

import android.view.MotionEvent;
import android.view.View;

final class AdTouchListener implements View.OnTouchListener {

    final AdBannerView adView;

    AdTouchListener(final AdBannerView adBanner) {
        this.adView = adBanner;
    }

    public final boolean onTouch(View view, MotionEvent event) { 
        AdBannerView.resetOverlay(adView);
        // Returning true consumes the touch, so the view's own click handling does not run.
        return true;
    }
}
