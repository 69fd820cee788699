/*
 * Plays a multi-frame PNG animation as an Android Drawable. Frames are decoded through a native
 * PngInfoHandler on a background thread into one shared Bitmap, which draw() paints. The
 * constructor checks the file, reads the frame metrics and starts playback immediately. The thread
 * reports each new frame through PngCallback.invalidate() and reports the end through finish(),
 * after it has freed the bitmap and the native handle. draw() and the end-of-playback cleanup lock
 * on the drawable so the bitmap is not recycled while it is being painted.
 */
package com.qualator.global.briretix.png;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * PNG动画实现类
 */
public class PngAnimationDrawable extends Drawable {
    /**
     * Read from the playback thread on every frame; invalidations that happen before a callback is
     * set are dropped by the null checks below.
     */
    private PngCallback callback;

    public void setPngCallback(PngCallback callback) {
        this.callback = callback;
    }

    private void callInvalidateDrawable() {
        if (null != callback)
            callback.invalidate();
    }

    private void callFinishDrawable() {
        if (null != callback)
            callback.finish();
    }

    /**
     * invalidate() is called on the playback thread, so an implementation must move any view work
     * to the UI thread itself.
     */
    public static interface PngCallback {
        public void invalidate();

        public void finish();
    }

    /**
     * Owned by this drawable: it is released either in readInfo on bad metrics or at the end of
     * playback.
     */
    private PngInfoHandler mPngInfoHandler;
    private Bitmap mCurBitmap;
    private int frameCount;
    private int frameHeight;
    private int frameWidth;
    private int frameDuration;

    /**
     * Checked before each pass; when true, passes repeat until recycle() stops them.
     */
    private volatile boolean isLoop = false; // 是否循环显示
    private volatile int loopTime = 1; // 循环播放次数，可以设置循环次数 && !isLoop == true
    private volatile boolean isStop = false;

    /**
     * Throws IOException for an empty path or a missing file before any native code runs.
     */
    public PngAnimationDrawable(String filePath) throws IOException {
        super();
        if (TextUtils.isEmpty(filePath)) {
            throw new IOException();
        }
        File file = new File(filePath);
        if (null == file || (!file.exists())) {
            throw new IOException();
        }
        mPngInfoHandler = PngInfoHandler.openFile(filePath);
        readInfo();

    }

    /**
     * read() must run before the metric getters, which report on the loaded file.
     */
    private void readInfo() throws IOException {

        mPngInfoHandler.read();
        frameCount = mPngInfoHandler.getFrameCount();
        frameHeight = mPngInfoHandler.getFrameHeight();
        frameWidth = mPngInfoHandler.getFrameWidth();
        frameDuration = mPngInfoHandler.getFrameDuration();

        // A zero in any metric means nothing can be played, so the native handle is freed before
        // failing, e.g. a file that reports 0 frames never starts a thread.
        if (frameCount == 0 || frameHeight == 0 || frameWidth == 0 || frameDuration == 0) {

            mPngInfoHandler.release();
            throw new IOException();

        }

        // Playback starts here, so callers that want to limit loops or set a callback race with
        // the first frames.
        new Thread(new ReadRunnable()).start();
    }

    private class ReadRunnable implements Runnable {

        @Override
        public void run() {

            // The bitmap is created on this thread, so draw() can run before it exists and then
            // falls back to a transparent fill.
            mCurBitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
            int playCount = 0;
            // Each outer iteration is one pass over all frames; with isLoop false and loopTime 3
            // it plays 3 passes, and isStop ends it between or during passes.
            while (!isStop && (isLoop || playCount < loopTime)) {
                playCount++;
                // One pixel buffer per pass, sized width × height, e.g. 100×80 gives 8000 ints
                // reused for every frame of the pass.
                int[] pixels = new int[frameWidth * frameHeight];
                // Frame indices run from 1 to frameCount inclusive, and isStop is checked before
                // each frame so recycle() takes effect within one frame.
                for (int i = 1; !isStop && i <= frameCount; i++) {
                    long b = System.currentTimeMillis();
                    mPngInfoHandler.getFrame(pixels, i);
                    mCurBitmap.setPixels(pixels, 0, frameWidth, 0, 0, frameWidth, frameHeight);
                    long e = System.currentTimeMillis();
                    // Sleeps for whatever remains of the frame time after decoding, minus 1 ms;
                    // e.g. duration 100 and decoding taking 30 ms gives a sleep of 69 ms, and
                    // decoding longer than 99 ms gives no sleep.
                    long d = frameDuration - (e - b) - 1;
                    if (d > 0) {
                        try {
                            // An interrupt is only printed; playback goes on with the next frame.
                            Thread.sleep(d);
                        } catch (InterruptedException e1) {

                            e1.printStackTrace();
                        }

                    }
                    // Called after every frame, including the last one of the final pass.
                    callInvalidateDrawable();
                }
            }
            // One more invalidation lets the view redraw now that the bitmap is about to be
            // cleared.
            callInvalidateDrawable();
            // Shares draw()'s lock, so the bitmap is never recycled mid-paint and draw sees either
            // a live bitmap or null.
            synchronized (PngAnimationDrawable.this) {
                mCurBitmap.recycle();
                mCurBitmap = null;
            }
            // The native handle is released only after the last getFrame call on this thread.
            mPngInfoHandler.release();
            callFinishDrawable();
        }
    }

    public void setLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    /**
     * @param loopTime：循环播放的次数
     */
    public void setLoopTime(int loopTime) {
        // Only the first value above 1 is kept; later calls are ignored once loopTime has left its
        // default of 1, and recycle() sets it to 0, which also blocks changes.
        if (loopTime > 1 && this.loopTime == 1) {
            this.loopTime = loopTime;
        }
    }

    /**
     * Stops the playback thread through isStop; the thread itself then frees the bitmap and the
     * native handle and calls finish().
     */
    public void recycle() {
        isStop = true;
        isLoop = true;
        loopTime = 0;
    }

    @Override
    public void draw(Canvas canvas) {
        // Same lock as the cleanup on the playback thread.
        synchronized (this) {
            if (null != mCurBitmap && !mCurBitmap.isRecycled()) {
                canvas.drawBitmap(mCurBitmap, 0.0f, 0.0f, new Paint());
            } else {
                // Transparent fill used before the first frame exists and after playback has
                // ended.
                canvas.drawColor(0X00FFFFFF);
            }
        }
    }

    /**
     * The size comes from the file's frame metrics, so it is fixed once the constructor returns.
     */
    @Override
    public int getIntrinsicHeight() {
        return frameHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return frameWidth;
    }

    @Override
    public int getMinimumHeight() {
        return frameHeight;
    }

    @Override
    public int getMinimumWidth() {
        return frameWidth;
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void setAlpha(int arg0) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    public PngCallback getPngCallback() {
        return callback;
    }

}
