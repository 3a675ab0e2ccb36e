/*
 * The client is its own Runnable: onReceivedError starts it on a new thread, so the event-3 report
 * runs off the UI thread while the toast shows at once.
 */
package cn.ralrinor.adsdk;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The landing page's client: links open in place; an error is reported (event 3) and shown as a
 * toast.
 */
final class WebViewPageClient extends WebViewClient implements Runnable {
    final AdWebView webView;
    private final Context context;
    private final AdInfo adInfo;

    WebViewPageClient(AdWebView adWebView, Context context, AdInfo adInfo) {
        this.webView = adWebView;
        this.context = context;
        this.adInfo = adInfo;
    }

    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        new Thread(this).start();
        AdSdkHelper.showToast(this.context, AdStrings.localize("networkingfails"));
    }

    /**
     * Loading the URL and returning true keeps link clicks in this view instead of handing them to
     * another app.
     */
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    public final void run() {
        AdSdkHelper.reportClick(this.context, this.adInfo, 3);
    }
}
