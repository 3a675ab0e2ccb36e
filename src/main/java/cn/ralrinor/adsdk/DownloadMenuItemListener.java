/*
 * Restarts a download from a context-menu choice by running DownloadAgainTask with the chosen
 * row's map on a new thread. Returning false leaves the menu's default handling in place.
 */
package cn.ralrinor.adsdk;

import android.view.MenuItem;

import java.util.Map;

final class DownloadMenuItemListener implements MenuItem.OnMenuItemClickListener {
    final ContextMenuBuilder menuHost;
    private final Map item;

    DownloadMenuItemListener(ContextMenuBuilder contextMenuBuilder, Map map) {
        this.menuHost = contextMenuBuilder;
        this.item = map;
    }

    public final boolean onMenuItemClick(MenuItem menuItem) {
        new Thread(new DownloadAgainTask(this, this.item)).start();
        return false;
    }
}
