/*
 * Long-click listener for the spot activity's list that stores the pressed position in shared
 * activity state.
 */
package cn.ralrinor.adsdk;

import android.view.View;
import android.widget.AdapterView;

/**
 * Records the long-pressed list position in the activity's longPressedPosition.
 */
final class SpotItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final AdSpotActivity activity;

    SpotItemLongClickListener(AdSpotActivity adSpotActivity) {
        this.activity = adSpotActivity;
    }

    public final boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
        this.activity.longPressedPosition = position;
        // Returning false leaves the long press unconsumed, so other long-press handling on the
        // list still runs.
        return false;
    }
}
