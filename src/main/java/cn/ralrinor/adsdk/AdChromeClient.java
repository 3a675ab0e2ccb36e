/*
 * Mirrors page-load progress into a bar while the activity's notifyFinished flag is set. Once
 * progress passes 60, it clears that flag and, if notifyPending is set, starts one StatisticsTask
 * on a new thread. Both flags live on the activity and are shared with its other code.
 */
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

    public final boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        return super.onJsAlert(webView, url, message, jsResult);
    }

    public final boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        return super.onJsConfirm(webView, url, message, jsResult);
    }

    public final boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        return super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
    }

    public final void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        if (this.activity.notifyFinished) {
            this.progressBar.setProgress(newProgress);
        }
        // Example: updates of 40 then 70 set the bar to 40 and then 70, clear both flags and start
        // one report. A later 90 leaves the bar at 70 and starts nothing, since both flags are now
        // false.
        if (newProgress > 60) {
            this.activity.notifyFinished = false;
            if (this.activity.notifyPending) {
                new Thread(new StatisticsTask(this)).start();
                this.activity.notifyPending = false;
            }
        }
    }
}
