/*
 * WebChromeClient for the spot activity's web view that copies page progress into a ProgressBar
 * and starts tracking reports on new threads. It sends code 2 when the activity marks a start as
 * pending, code 4 past 60 percent and code 5 past 90 percent. The activity's notifyFinished flag
 * gates every report, and notifyPending gates the start report.
 */
package cn.ralrinor.adsdk;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

final class SpotChromeClient extends WebChromeClient {
    final AdSpotActivity activity;
    private final AdInfo adInfo;
    private final ProgressBar progressBar;
    /**
     * Per client, so the 60 report can fire again only through a new client.
     */
    private boolean notified60 = false;

    SpotChromeClient(AdSpotActivity adSpotActivity, ProgressBar progressBar, AdInfo adInfo) {
        this.activity = adSpotActivity;
        this.progressBar = progressBar;
        this.adInfo = adInfo;
    }

    /**
     * The JavaScript dialog callbacks only pass through to the default handling.
     */
    public final boolean onJsAlert(WebView view, String url, String message, JsResult jsResult) {
        return super.onJsAlert(view, url, message, jsResult);
    }

    public final boolean onJsConfirm(WebView view, String url, String message, JsResult jsResult) {
        return super.onJsConfirm(view, url, message, jsResult);
    }

    public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        return super.onJsPrompt(view, url, message, defaultValue, jsPromptResult);
    }

    /**
     * The bar follows every progress value even when no report is due. The start report is sent
     * once, because notifyPending is cleared right after it starts.
     */
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        this.progressBar.setProgress(newProgress);
        if (this.activity.notifyFinished) {
            if (this.activity.notifyPending) {
                new Thread(new SpotStartTrackTask(this, this.adInfo)).start();
                this.activity.notifyPending = false;
            }
            // The 60 report fires once; going past 90 clears notifyFinished, so later callbacks send
            // nothing. A jump from 30 to 95 fires the start, 60 and 90 reports in one call, and a
            // path of 30, 70, 100 fires them in turn.
            if (newProgress > 60 && !this.notified60) {
                this.notified60 = true;
                new Thread(new SpotProgressTrackTask60(this, this.adInfo)).start();
            }
            if (newProgress > 90) {
                this.activity.notifyFinished = false;
                new Thread(new SpotProgressTrackTask90(this, this.adInfo)).start();
            }
        }
    }
}
