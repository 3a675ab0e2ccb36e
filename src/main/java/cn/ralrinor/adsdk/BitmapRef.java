package cn.ralrinor.adsdk;

import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

/**
 * A soft reference to a cached bitmap that keeps its cache key.
 */
final class BitmapRef extends SoftReference {
    final String key;

    BitmapRef(BitmapCache cache, Bitmap bitmap, ReferenceQueue queue, String key) {
        super(bitmap, queue);
        this.key = key;
    }
}
