/*
 * Thin Java wrapper around a native PNG animation decoder held by an opaque pointer. The native
 * library is loaded when the class is first used, nativeOpenFile creates the instance, and every
 * public method forwards the stored pointer to its native counterpart. As PngAnimationDrawable
 * uses it, read() comes first, then the metric getters and getFrame, and release() comes last.
 */
package com.qualator.global.briretix.png;

public class PngInfoHandler {
    static {
        System.loadLibrary("PngCartoon");
    }

    /**
     * Set only by the constructor and passed unchanged to every native call.
     */
    private volatile long gifInfoPtr;

    public PngInfoHandler(long gifInfoPtr) {
        this.gifInfoPtr = gifInfoPtr;
    }

    /**
     * The instance is created by native code, which also supplies the pointer.
     */
    public static PngInfoHandler openFile(String file) {
        return nativeOpenFile(file);
    }

    private static native PngInfoHandler nativeOpenFile(String file);

    private static native boolean nativeOpenStream(byte[] bytes, int len);

    private native int nativeFrameCount(long gifInfoPtr);

    private native int nativeGetBitmapHeight(long gifInfoPtr);

    private native int nativeGetBitmapWidth(long gifInfoPtr);

    private native int nativeGetFrameDuration(long gifInfoPtr);

    private native int nativeGetRgbaData(int[] pixels, int index, long gifInfoPtr);

    private native boolean nativeRead(long gifInfoPtr);

    private native boolean nativeRelease(long gifInfoPtr);

    /**
     * Fills pixelsArray with one frame's pixels as ints; PngAnimationDrawable passes indices 1
     * through frameCount and a buffer of width × height.
     */
    public int getFrame(int[] pixelsArray, int index) {
        return nativeGetRgbaData(pixelsArray, index, gifInfoPtr);
    }

    public int getFrameCount() {
        return nativeFrameCount(gifInfoPtr);
    }

    public int getFrameDuration() {
        return nativeGetFrameDuration(gifInfoPtr);
    }

    public int getFrameHeight() {
        return nativeGetBitmapHeight(gifInfoPtr);
    }

    public int getFrameWidth() {
        return nativeGetBitmapWidth(gifInfoPtr);
    }

    public boolean read() {
        return nativeRead(gifInfoPtr);
    }

    /**
     * After this call the pointer is still stored, so callers stop using the handler, as
     * PngAnimationDrawable does.
     */
    public boolean release() {
        return nativeRelease(gifInfoPtr);
    }
}
