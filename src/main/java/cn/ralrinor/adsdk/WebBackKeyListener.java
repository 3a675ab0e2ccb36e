/*
 * Steps the activity's web view back one page on a back key press when it has history. Otherwise
 * it returns false and leaves the key unhandled for the activity.
 */
package cn.ralrinor.adsdk;

import android.view.KeyEvent;
import android.view.View;

final class WebBackKeyListener implements View.OnKeyListener {
    final AdSpotActivity activity;

    WebBackKeyListener(AdSpotActivity spotActivity) {
        this.activity = spotActivity;
    }

    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && this.activity.webView.canGoBack()) {
            this.activity.webView.goBack();
            return true;
        }
        return false;
    }
}
