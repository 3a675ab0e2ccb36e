/*
 * Builds a full-screen vertical layout holding one web view, which starts loading a fixed address
 * as soon as the layout is constructed. The constructor turns on JavaScript, file access, zoom and
 * plugin support for the web view, makes it fill the layout, gives it focus and then loads the
 * page. The address is computed once by the static initializer when the class is first loaded, so
 * it is already set before any instance is built.
 */
package com.welvefen.adlib_android;

import android.content.Context;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.LinearLayout;

final class AdWebLayout extends LinearLayout
{
    public AdWebLayout(AdActivity adactivity, Context context)
    {
        super(context);
        boolean flag = DatabaseOpenHelper.debugMode;
        // Kept as a package-visible final field, so code holding this layout can reach the
        // activity it belongs to.
        adActivity = adactivity;
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        WebView webview = new WebView(context);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setPluginsEnabled(true);
        webview.getSettings().setSupportZoom(true);
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // With weight 1 the web view takes all space the vertical layout has left, on top of its
        // MATCH_PARENT size.
        layoutparams.weight = 1.0F;
        webview.setLayoutParams(layoutparams);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.requestFocus();
        addView(webview);
        webview.loadUrl(homeUrl);
        if(AdLog.logLevel != 0)
            DatabaseOpenHelper.debugMode = !flag;
    }

    private static final String homeUrl;
    final AdActivity adActivity;

    static 
    {
        // XOR-decodes the address loaded into the web view.
        char chars[] = "".toCharArray();
        if(chars.length < 2)
        {
            char c = chars[0];
            chars[0] = (char)(c ^ 0x35);
        }
        int i = chars.length;
        // Each character is XORed in place with a key chosen by its index modulo 5; for example,
        // index 7 gives 7 % 5 = 2 and key 38.
        for(int j = 0; i > j; j++)
        {
            char c = chars[j];
            int k;
            switch(j % 5)
            {
            default:
                k = 53;
                break;

            case 3: // '\003'
                k = 35;
                break;

            case 2: // '\002'
                k = 38;
                break;

            case 1: // '\001'
                k = 56;
                break;

            case 0: // '\0'
                k = 9;
                break;
            }
            chars[j] = (char)(c ^ k);
        }
        // Interning makes the field share the single pooled String instance for these contents.
        homeUrl = (new String(chars)).intern();
    }
}
