package com.facebook.imagepipeline.nativecode;

import android.graphics.Bitmap;

/**
 * Stand-in for Fresco 0.7.0's Bitmaps, whose work is done in its native library libbitmaps; that
 * library cannot load here. The members the image pipeline calls, done with Android's own Bitmap.
 */
public class Bitmaps {

    public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    public static final int BYTES_PER_PIXEL = 4;

    /** Makes the bitmap's pixel buffer (reused from the pool) width x height in BITMAP_CONFIG. */
    public static void reconfigureBitmap(Bitmap bitmap, int width, int height) {
        bitmap.reconfigure(width, height, BITMAP_CONFIG);
    }

    /** Copies the pixels of src into dest, which has src's size. */
    public static void copyBitmap(Bitmap dest, Bitmap src) {
        final int[] pixels = new int[src.getWidth() * src.getHeight()];
        src.getPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        dest.setPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
    }
}
