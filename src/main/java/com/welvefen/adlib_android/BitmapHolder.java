/*
 * Mutable pair of a Bitmap and an integer id, with public fields.
 */
package com.welvefen.adlib_android;

import android.graphics.Bitmap;

final class BitmapHolder {

	public Bitmap bitmap;
	public int id;

	public BitmapHolder(final Bitmap bitmap, final int id) {
		this.bitmap = bitmap;
		this.id = id;
	}
}
