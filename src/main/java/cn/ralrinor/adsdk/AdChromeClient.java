package cn.ralrinor.adsdk;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

final class AdChromeClient extends WebChromeClient {
    final AdSpotActivity activity;
    private final ProgressBar progressBar;

    AdChromeClient(AdSpotActivity spotActivity, ProgressBar progressBar) {
        this.activity = spotActivity;
        this.progressBar = progressBar;
    }

    public final boolean onJsAlert(WebView webView, String str, String str2, JsResult jsResult) {
        return super.onJsAlert(webView, str, str2, jsResult);
    }

    public final boolean onJsConfirm(WebView webView, String str, String str2, JsResult jsResult) {
        return super.onJsConfirm(webView, str, str2, jsResult);
    }

    public final boolean onJsPrompt(WebView webView, String str, String str2, String str3, JsPromptResult jsPromptResult) {
        return super.onJsPrompt(webView, str, str2, str3, jsPromptResult);
    }

    public final void onProgressChanged(WebView webView, int i) {
        super.onProgressChanged(webView, i);
        if (this.activity.notifyFinished) {
            this.progressBar.setProgress(i);
        }
        if (i > 60) {
            this.activity.notifyFinished = false;
            if (this.activity.notifyPending) {
                new Thread(new StatisticsTask(this)).start();
                this.activity.notifyPending = false;
            }
        }
    }
}
