/*
 * Keeps every link inside the ad activity's web view and turns a load error into an offline
 * screen. On error, it reports the failure on a background thread, swaps the page for a localized
 * message and posts ErrorViewTask to rebuild the layout.
 */
package cn.ralrinor.adsdk;

import android.graphics.Bitmap;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

final class AdWebViewClient extends WebViewClient {
    final AdSpotActivity activity;
    private final AdInfo data;
    private final RelativeLayout layout;

    AdWebViewClient(AdSpotActivity spotActivity, AdInfo adInfo, RelativeLayout relativeLayout) {
        this.activity = spotActivity;
        this.data = adInfo;
        this.layout = relativeLayout;
    }

    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
    }

    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
    }

    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        new Thread(new ReportErrorTask(this, this.data)).start();
        this.activity.webView.loadData(new StringBuilder("<html><body>").append(AdStrings.localize("networkingfails")).append("</body></html>").toString(), "text/html", "utf-8");
        // Clearing history makes canGoBack false, so back can no longer return to the failing
        // page. The new key listener finishes the activity instead.
        this.activity.webView.clearFormData();
        this.activity.webView.clearHistory();
        this.activity.webView.setOnKeyListener(new ErrorKeyListener(this));
        this.activity.handler = new Handler();
        this.activity.handler.post(new ErrorViewTask(this, this.layout));
    }

    /**
     * Loading the URL here and returning true keeps the link in this view instead of handing it
     * elsewhere.
     */
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        webView.loadUrl(url);
        return true;
    }
}
