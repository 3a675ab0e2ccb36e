/*
 * Sends the back key through the ad web view's history, consuming only key-down while a page
 * remains to go back to.
 */
package cn.ralrinor.adsdk;

import android.view.KeyEvent;
import android.view.View;

final class WebViewKeyListener implements View.OnKeyListener {
    final AdWebView webView;

    WebViewKeyListener(AdWebView adWebView) {
        this.webView = adWebView;
    }

    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return false;
    }
}
