package cn.ralrinor.adsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * The spot view's countdown: dims frame arg1, and closes the ad once the last frame is dimmed.
 */
final class SpotFrameHandler extends Handler {
    final AdSpotView view;

    SpotFrameHandler(AdSpotView adSpotView) {
        this.view = adSpotView;
    }

    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            this.view.frameImages[msg.arg1].setImageBitmap(this.view.placeholderBitmap);
            if (msg.arg1 == this.view.frameImages.length - 1) {
                ((Activity) this.view.context).finish();
            }
        }
    }
}
