/*
 * Builds the long-press menu for the download list. Only a row past position 0 whose name carries
 * the localized stop_download prefix gets a menu; that is the prefix DownloadListRefresher adds to
 * entries absent from the active download map. The menu holds one entry that restarts the download
 * through DownloadMenuItemListener.
 */
package cn.ralrinor.adsdk;

import android.view.ContextMenu;
import android.view.View;

import java.util.Map;

final class ContextMenuBuilder implements View.OnCreateContextMenuListener {
    final AdSpotActivity activity;

    ContextMenuBuilder(AdSpotActivity spotActivity) {
        this.activity = spotActivity;
    }

    public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        Map map = (Map) this.activity.listView.getAdapter().getItem(this.activity.longPressedPosition);
        if (this.activity.longPressedPosition > 0 && ((String) map.get("APKNAME")).startsWith(AdStrings.localize("stop_download"))) {
            contextMenu.setHeaderTitle(AdStrings.localize("tip"));
            contextMenu.add(AdStrings.localize("download_again")).setOnMenuItemClickListener(new DownloadMenuItemListener(this, map));
        }
    }
}
