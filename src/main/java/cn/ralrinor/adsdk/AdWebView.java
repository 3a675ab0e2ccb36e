/*
 * Sets up a WebView for ad pages: scroll bars drawn inside the content, built-in zoom, JavaScript,
 * UTF-8 default text and default caching. It starts loading the given URL and hands page and
 * progress events to its own client objects built with the ad data. A static slot holds one shared
 * instance for other code to fetch.
 */
package cn.ralrinor.adsdk;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class AdWebView extends WebView {
    private static AdWebView instance = null;
    boolean loaded = true;
    boolean shown = true;

    public AdWebView(Context context, ProgressBar progressBar, String url, AdInfo addata) {
        super(context);
        setHorizontalScrollBarEnabled(true);
        setVerticalScrollBarEnabled(true);
        loadUrl(url);
        setOnKeyListener(new WebViewKeyListener(this));
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        requestFocus(FOCUS_DOWN);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDefaultTextEncodingName("utf-8");
        WebViewPageClient pageClient = new WebViewPageClient(this, context, addata);
        WebViewProgressClient progressClient = new WebViewProgressClient(this, progressBar, addata, context);
        setWebViewClient(pageClient);
        setWebChromeClient(progressClient);
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    /**
     * Returns null until setInstance has stored a view.
     */
    public static AdWebView getInstance() {
        return instance;
    }

    public static void setInstance(AdWebView adWebView) {
        instance = adWebView;
    }
}
