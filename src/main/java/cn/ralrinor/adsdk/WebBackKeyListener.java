package cn.ralrinor.adsdk;

import android.view.KeyEvent;
import android.view.View;

final class WebBackKeyListener implements View.OnKeyListener {
    final AdSpotActivity activity;

    WebBackKeyListener(AdSpotActivity spotActivity) {
        this.activity = spotActivity;
    }

    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == 0 && keyCode == 4 && this.activity.webView.canGoBack()) {
            this.activity.webView.goBack();
            return true;
        }
        return false;
    }
}
