/*
 * Listens to a fade animation on a WelvefenAdView. When the animation starts, it starts a second
 * AlphaAnimation on the view's ad frame if one exists. When it ends, it finishes the fade and
 * installs the new banner.
 */
package com.welvefen.adlib_android;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class AdFadeListener implements Animation.AnimationListener {
   final WelvefenAdView adView;
   private final AlphaAnimation animation;
   private final AdBannerView adInfo;

   AdFadeListener(final WelvefenAdView adView, final AlphaAnimation animation, final AdBannerView adInfo) {
      this.adView = adView;
      this.animation = animation;
      this.adInfo = adInfo;
   }

   /**
    * The fade is finished first, then the held banner is set on the view, so the swap happens only
    * after the animation has run.
    */
   public final void onAnimationEnd(Animation anim) {
      WelvefenAdView.finishFade(this.adView);
      WelvefenAdView.setBanner(this.adView, this.adInfo);
   }

   public final void onAnimationRepeat(Animation anim) {
   }

   public final void onAnimationStart(Animation anim) {
      // The frame can be null, so the paired animation is started only when a frame is present.
      if(WelvefenAdView.getAdFrame(this.adView) != null) {
         WelvefenAdView.getAdFrame(this.adView).startAnimation(this.animation);
      }

   }
}
