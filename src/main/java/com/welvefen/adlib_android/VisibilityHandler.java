package com.welvefen.adlib_android;

import android.os.Handler;
import android.os.Message;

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
            container.layout.setVisibility(0);
            break;

        case 0: // '\0'
            container.layout.setVisibility(8);
            if (DatabaseOpenHelper.debugMode)
            {
                container.layout.setVisibility(0);
            }
            break;
        }
        super.handleMessage(msg);
    }

    final AdWebContainer container;
}
