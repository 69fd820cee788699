/*
 * Callback for an asynchronous image load: a decoded bitmap, or the failure.
 */
package com.qualator.global.briretix.imageloader;

import android.graphics.Bitmap;

public interface ImageLoadListener {
	
	public void load(Bitmap bitmap);
	
	public void fail(Throwable e);
}
