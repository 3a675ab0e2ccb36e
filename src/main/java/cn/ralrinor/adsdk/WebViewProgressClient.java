package cn.ralrinor.adsdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Forwards the landing page's progress to the bar. The first progress reports event 2. Past 60
 * the page is ready: event 4 is reported and AdSpotActivity is started with action WAPAD to show
 * it, once; the shown page then reports event 5.
 */
final class WebViewProgressClient extends WebChromeClient {
    final AdWebView webView;
    private final ProgressBar progressBar;
    private final AdInfo adInfo;
    private final Context context;

    WebViewProgressClient(AdWebView adWebView, ProgressBar progressBar, AdInfo adInfo, Context context) {
        this.webView = adWebView;
        this.progressBar = progressBar;
        this.adInfo = adInfo;
        this.context = context;
    }

    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        this.progressBar.setProgress(newProgress);
        if (this.webView.loaded) {
            this.webView.loaded = false;
            report(2);
        }
        if (newProgress > 60 && this.webView.shown) {
            this.webView.shown = false;
            report(4);
            Intent intent = new Intent(this.context, AdSpotActivity.class);
            intent.setAction("WAPAD");
            Bundle bundle = new Bundle();
            bundle.putString("rsd", this.adInfo.getRsd());
            intent.putExtras(bundle);
            this.context.startActivity(intent);
        }
    }

    private void report(final int code) {
        new Thread(new Runnable() {
            public void run() {
                AdSdkHelper.reportClick(context, adInfo, code);
            }
        }).start();
    }
}
