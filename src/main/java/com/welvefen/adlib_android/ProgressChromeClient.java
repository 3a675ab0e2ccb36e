/*
 * Passes page-load progress to the container's progress bar and, when loading completes, hides the
 * bar and sends empty message 0 to the container's handler. That message goes out while the
 * activity does not yet report loading as done, and otherwise only when its progress mode is 1. In
 * either case, if the activity requires confirmation, its confirmed flag is cleared and
 * confirmToServer is called with the activity's confirm URL.
 */
package com.welvefen.adlib_android;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient
{
    ProgressChromeClient(AdWebContainer container)
    {
        this.container = container;
    }

    @Override
    public final void onProgressChanged(WebView webview, int i)
    {
        super.onProgressChanged(webview, i);
        container.progressBar.setProgress(i);
        // The web view reports progress from 0 to 100, and 100 means the page has finished
        // loading.
        if(i == 100)
        {
            container.progressBar.setVisibility(View.GONE);
            if(!AdActivity.isLoadingDone(AdWebContainer.getActivity(container)))
            {
                container.handler.sendEmptyMessage(0);
                if(!AdActivity.isConfirmRequired(AdWebContainer.getActivity(container)))
                    return;
                AdActivity.setConfirmed(AdWebContainer.getActivity(container), false);
                AdWebContainer.getActivity(container).confirmToServer(AdActivity.getConfirmUrl(AdWebContainer.getActivity(container)));
                if(!DatabaseOpenHelper.debugMode)
                    return;
            }
            if(AdActivity.getProgressMode(AdWebContainer.getActivity(container)) == 1)
            {
                container.handler.sendEmptyMessage(0);
                if(AdActivity.isConfirmRequired(AdWebContainer.getActivity(container)))
                {
                    AdActivity.setConfirmed(AdWebContainer.getActivity(container), false);
                    AdWebContainer.getActivity(container).confirmToServer(AdActivity.getConfirmUrl(AdWebContainer.getActivity(container)));
                }
            }
        }
    }

    final AdWebContainer container;
}
