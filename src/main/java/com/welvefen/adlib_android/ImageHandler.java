/*
 * For any message, sets the animator's image view background to a new BitmapDrawable of its
 * current frame bitmap; the message contents are ignored.
 */
package com.welvefen.adlib_android;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

final class ImageHandler extends Handler {

    final BitmapAnimator imageView;

    ImageHandler(BitmapAnimator bitmapAnimator) {
        super();
        imageView = bitmapAnimator;
    }

    @Override
    public final void handleMessage(Message message) {
        BitmapAnimator.imageViewOf(imageView).setBackgroundDrawable(new BitmapDrawable(BitmapAnimator.frameBitmapOf(imageView)));
    }

}
