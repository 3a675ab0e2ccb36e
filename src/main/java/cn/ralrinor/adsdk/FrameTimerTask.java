package cn.ralrinor.adsdk;

import java.util.TimerTask;

/**
 * Runs once at the start and then once per period. From the second run on, each run sends the
 * index of the next frame to dim; after the last frame the task cancels itself.
 */
final class FrameTimerTask extends TimerTask {
    final AdSpotView view;
    private int tick = 0;

    FrameTimerTask(AdSpotView adSpotView) {
        this.view = adSpotView;
    }

    public final void run() {
        if (this.tick > 0) {
            this.view.handler.sendMessage(this.view.handler.obtainMessage(1, this.tick - 1, 0));
        }
        if (this.tick == this.view.frameImages.length) {
            cancel();
        }
        this.tick++;
    }
}
