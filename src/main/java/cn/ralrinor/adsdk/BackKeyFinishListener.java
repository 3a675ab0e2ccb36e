/*
 * Closes the wall page client's activity on a back key press. Other keys and key-up events stay
 * unhandled, so default handling continues.
 */
package cn.ralrinor.adsdk;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyFinishListener implements View.OnKeyListener {
    final WallWebViewClient host;

    BackKeyFinishListener(WallWebViewClient pageClient) {
        this.host = pageClient;
    }

    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            this.host.activity.finish();
            return true;
        }
        return false;
    }
}
