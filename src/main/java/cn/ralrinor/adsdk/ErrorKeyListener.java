package cn.ralrinor.adsdk;

import android.view.KeyEvent;
import android.view.View;

final class ErrorKeyListener implements View.OnKeyListener {
    final AdWebViewClient client;

    ErrorKeyListener(AdWebViewClient adWebViewClient) {
        this.client = adWebViewClient;
    }

    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (keyEvent.getAction() == 0 && i == 4) {
            this.client.activity.finish();
            return true;
        }
        return false;
    }
}
