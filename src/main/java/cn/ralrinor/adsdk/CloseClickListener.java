/*
 * Closes the ad activity when the view this listener is attached to is clicked, with no other
 * cleanup here.
 */
package cn.ralrinor.adsdk;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final AdSpotActivity activity;

    CloseClickListener(AdSpotActivity spotActivity) {
        this.activity = spotActivity;
    }

    public final void onClick(View view) {
        this.activity.finish();
    }
}
