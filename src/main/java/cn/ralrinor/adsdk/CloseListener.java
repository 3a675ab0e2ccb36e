package cn.ralrinor.adsdk;

import android.app.Activity;
import android.view.View;

/**
 * Closes the full-screen ad: the spot view lives in the AdSpotActivity that built it.
 */
final class CloseListener implements View.OnClickListener {
    final AdSpotView view;

    CloseListener(AdSpotView adSpotView) {
        this.view = adSpotView;
    }

    public final void onClick(View v) {
        ((Activity) this.view.context).finish();
    }
}
