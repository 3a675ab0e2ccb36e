/*
 * Installed after a page load error, this listener finishes the activity on a back key press.
 * Other keys and key-up events are left to default handling.
 */
package cn.ralrinor.adsdk;

import android.view.KeyEvent;
import android.view.View;

final class ErrorKeyListener implements View.OnKeyListener {
    final AdWebViewClient client;

    ErrorKeyListener(AdWebViewClient adWebViewClient) {
        this.client = adWebViewClient;
    }

    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            this.client.activity.finish();
            return true;
        }
        return false;
    }
}
