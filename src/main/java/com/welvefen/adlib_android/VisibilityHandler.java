/*
 * Shows or hides the container's layout in response to messages: code 2 makes it visible, code 0
 * hides it, and other codes leave it as it is. A Handler built without a Looper uses the Looper of
 * the thread that creates it, so these view changes run on that thread.
 */
package com.welvefen.adlib_android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class VisibilityHandler extends Handler
{
    VisibilityHandler(AdWebContainer container)
    {
        this.container = container;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        default:
            break;

        case 2: // '\002'
            container.layout.setVisibility(View.VISIBLE);
            break;

        case 0: // '\0'
            container.layout.setVisibility(View.GONE);
            if (DatabaseOpenHelper.debugMode)
            {
                container.layout.setVisibility(View.VISIBLE);
            }
            break;
        }
        super.handleMessage(msg);
    }

    final AdWebContainer container;
}
