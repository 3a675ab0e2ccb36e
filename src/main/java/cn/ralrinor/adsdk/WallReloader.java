package cn.ralrinor.adsdk;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

/**
 * Reloads the open wall page after an install or an award, so it shows the new state. With no
 * handler, wall view or wall URL there is nothing to reload.
 */
final class WallReloader implements Runnable {
    private final Handler handler;
    private final WebView webView;
    private String wallUrl = null;

    WallReloader(Context context, Handler handler, WebView webView) {
        this.handler = handler;
        this.webView = webView;
    }

    final void reloadAfterInstall(String wallUrl) {
        reload(wallUrl);
    }

    final void reloadAfterAward(String wallUrl) {
        reload(wallUrl);
    }

    private void reload(String wallUrl) {
        if (this.handler != null && this.webView != null && wallUrl != null) {
            this.wallUrl = wallUrl;
            this.handler.post(this);
        }
    }

    public final void run() {
        this.webView.loadUrl(this.wallUrl);
    }
}
