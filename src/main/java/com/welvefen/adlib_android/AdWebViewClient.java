/*
 * Handles page events for an ad web view inside a container, logs each event and keeps the
 * container activity's back and forward buttons in step with the web view's history. Link
 * navigation is intercepted: a URL that starts with one stored prefix is handed to another app
 * through an Intent, and any other URL is loaded in the same web view with a download listener
 * attached. The log messages, the prefix and the Intent action all come from a table that the
 * static initializer fills once, passing each literal through toXorChars and then xorDecode.
 */
package com.welvefen.adlib_android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AdWebViewClient extends WebViewClient
{
    private static final String decodedStrings[];

    AdWebViewClient(AdWebContainer adwebcontainer)
    {
        container = adwebcontainer;
    }

    /**
     * Takes the client as an argument instead of using this, so it can be called from helper
     * classes that hold a client reference.
     */
    static AdWebContainer getContainer(AdWebViewClient adwebviewclient)
    {
        return adwebviewclient.container;
    }

    /**
     * Changes the array in place and returns its contents as an interned String; the key depends
     * on the index modulo 5, so index 6 gives 6 % 5 = 1 and key 123.
     */
    private static String xorDecode(char chars[])
    {
        int i = chars.length;
        for(int j = 0; i > j; j++)
        {
            char c = chars[j];
            int k;
            switch(j % 5)
            {
            default:
                k = 83;
                break;

            case 3: // '\003'
                k = 120;
                break;

            case 2: // '\002'
                k = 91;
                break;

            case 1: // '\001'
                k = 123;
                break;

            case 0: // '\0'
                k = 42;
                break;
            }
            chars[j] = (char)(c ^ k);
        }

        return (new String(chars)).intern();
    }

    private static char[] toXorChars(String s)
    {
        char chars[] = s.toCharArray();
        if(chars.length < 2)
        {
            char c = chars[0];
            chars[0] = (char)(c ^ 0x53);
        }
        return chars;
    }

    @Override
    public final void onPageFinished(WebView webview, String s)
    {
        boolean flag = DatabaseOpenHelper.debugMode;
        AdLog.logInfo((new StringBuilder(decodedStrings[0])).append(s).toString());
        // The back button shows its enabled image only while the history holds an earlier page,
        // and the disabled image otherwise.
        if(webview.canGoBack())
        {
            AdWebContainer.getActivity(container).backButton.setBackgroundDrawable(new BitmapDrawable(AdWebContainer.getActivity(container).backImageEnabled));
            if(flag)
                AdWebContainer.getActivity(container).backButton.setBackgroundDrawable(new BitmapDrawable(AdWebContainer.getActivity(container).backImageDisabled));
        } else
        {
            AdWebContainer.getActivity(container).backButton.setBackgroundDrawable(new BitmapDrawable(AdWebContainer.getActivity(container).backImageDisabled));
        }
        // When there is no forward history, control falls through to the disabled forward image
        // before the superclass is notified.
        if(webview.canGoForward())
        {
            AdWebContainer.getActivity(container).forwardButton.setBackgroundDrawable(new BitmapDrawable(AdWebContainer.getActivity(container).forwardImageEnabled));
            if(!flag)
            {
                super.onPageFinished(webview, s);
                return;
            }
        }
        AdWebContainer.getActivity(container).forwardButton.setBackgroundDrawable(new BitmapDrawable(AdWebContainer.getActivity(container).forwardImageDisabled));
        super.onPageFinished(webview, s);
    }

    @Override
    public final void onPageStarted(WebView webview, String s, Bitmap bitmap)
    {
        super.onPageStarted(webview, s, bitmap);
        AdLog.logInfo((new StringBuilder(decodedStrings[1])).append(s).toString());
    }

    /**
     * Returning true tells the web view that this method has handled the navigation, which is why
     * the else branch loads the URL itself.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        AdLog.logInfo((new StringBuilder(decodedStrings[3])).append(s).toString());
        // An index of 0 means the URL begins with the stored prefix, not merely contains it.
        if(s.indexOf(decodedStrings[2]) == 0)
        {
            Intent intent = new Intent();
            intent.setAction(decodedStrings[5]);
            intent.setData(Uri.parse(s));
            // NEW_TASK starts the target activity in a task of its own.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AdWebContainer.getActivity(container).startActivity(intent);
        } else
        {
            AdLog.logInfo((new StringBuilder(decodedStrings[4])).append(s).toString());
            webview.loadUrl(s);
            // A new listener that receives this client is set after every in-view load.
            webview.setDownloadListener(new AdDownloadListener(this));
        }
        return true;
    }

    final AdWebContainer container;

    static 
    {
        // Entries 0 and 1 prefix the finished and started page logs, 3 and 4 prefix the
        // intercepted and in-view URL logs, 2 is the URL prefix that is tested and 5 is the Intent
        // action.
        decodedStrings = (new String[] {
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))
        });
    }
}
