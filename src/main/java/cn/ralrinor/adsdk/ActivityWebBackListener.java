package cn.ralrinor.adsdk;

import android.view.KeyEvent;
import android.view.View;

final class ActivityWebBackListener implements View.OnKeyListener {
    final AdSpotActivity activity;

    ActivityWebBackListener(AdSpotActivity spotActivity) {
        this.activity = spotActivity;
    }

    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (keyEvent.getAction() == 0 && i == 4 && this.activity.webView.canGoBack()) {
            this.activity.webView.goBack();
            return true;
        }
        return false;
    }
}
