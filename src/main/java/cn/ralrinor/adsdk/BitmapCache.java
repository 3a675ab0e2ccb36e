/*
 * A process-wide map from image URL to a BitmapRef that wraps the bitmap and is registered with a
 * shared ReferenceQueue. get returns null for an unknown key and otherwise returns whatever the
 * stored reference yields. Putting the same URL again replaces the earlier entry.
 */
package cn.ralrinor.adsdk;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.lang.ref.ReferenceQueue;
import java.util.Hashtable;

/**
 * 该类是一个基于引用的Bitmap缓存类，利用HashTable方便于Key的取值和赋值。
 * 
 */
public class BitmapCache implements Serializable {

	private Hashtable cache = new Hashtable();
	private static BitmapCache instance = null;
	private ReferenceQueue referenceQueue = new ReferenceQueue();

	private BitmapCache() {

	}

	/**
	 * Created lazily on first call and then reused.
	 */
	public static BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	public void put(Bitmap bitmap, String imageUrl) {
		BitmapRef reference = new BitmapRef(this, bitmap, referenceQueue,
				imageUrl);
		cache.put(imageUrl, reference);
	}

	public void remove(String bitmapKey) {
		cache.remove(bitmapKey);
	}

	public Bitmap get(String bitmapKey) {
		if (cache.containsKey(bitmapKey)) {
			return (Bitmap) ((BitmapRef) cache.get(bitmapKey)).get();
		} else {
			return null;
		}
	}
}
