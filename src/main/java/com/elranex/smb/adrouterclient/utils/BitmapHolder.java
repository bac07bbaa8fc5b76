/*
 * Keeps a bitmap behind a soft reference so it can be reclaimed under memory pressure; it must be
 * set before it is read.
 */
package com.elranex.smb.adrouterclient.utils;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

class BitmapHolder {
	
	public Bitmap getBitmapRef() {
		return (Bitmap) bitmapRef.get();
	}

	public void setBitmapRef(Bitmap bitmapRef) {
		this.bitmapRef = new SoftReference<Bitmap>(bitmapRef);
	}

	private SoftReference bitmapRef;
}
