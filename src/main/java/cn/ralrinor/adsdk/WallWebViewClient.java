/*
 * Swaps a failing wall page for a local error page, then hands the layout to NetworkErrorViewTask
 * through a new Handler stored on the activity.
 */
package cn.ralrinor.adsdk;

import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

/**
 * The wall page's client: links open in place; on an error the page gives way to the
 * network-error view and back closes the wall.
 */
final class WallWebViewClient extends WebViewClient {
    final AdSpotActivity activity;
    private final RelativeLayout layout;

    WallWebViewClient(AdSpotActivity spotActivity, RelativeLayout relativeLayout) {
        this.activity = spotActivity;
        this.layout = relativeLayout;
    }

    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        this.activity.webView.loadData(new StringBuilder("<html><body>").append(AdStrings.localize("networkingfails")).append("</body></html>").toString(), "text/html", "utf-8");
        // History is cleared so back cannot return to the failed page; the key listener set next
        // takes over the back key.
        this.activity.webView.clearFormData();
        this.activity.webView.clearHistory();
        this.activity.webView.setOnKeyListener(new BackKeyFinishListener(this));
        // WebViewClient callbacks run on the UI thread, so this Handler is bound to it; it
        // replaces any handler the activity already held.
        this.activity.handler = new Handler();
        this.activity.handler.post(new NetworkErrorViewTask(this, this.layout));
    }

    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        webView.loadUrl(url);
        return true;
    }
}
