/*
 * Draws a given number of copies of one bitmap at random positions across the screen.
 * GiftAnimationView sets the bitmap and count with setParams and then calls show() to trigger a
 * redraw.
 */
package com.qualator.global.briretix.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.qualator.global.briretix.tools.BrireTixTools;
import com.qualator.global.briretix.tools.BrireTixUIs;

/**
 * Description：随机礼物展示view
 *
 */
public class GiftDisplayView extends View {
    private static final String TAG = "GiftDisplayView";
    private int mNumber;
    private Bitmap mDisplay;
    private int mWidth;
    private int mHeight;

    public GiftDisplayView(Context context) {
        super(context);
        init();
    }

    public GiftDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mWidth = BrireTixUIs.getScreenWidth();
        mHeight = BrireTixUIs.getScreenHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (null != mDisplay && !mDisplay.isRecycled()) {
            for (int i = 0; i < mNumber; i++) {
                // Bounds are the screen size minus the bitmap size, so each copy fits on screen.
                // The positions change on every redraw, and with mNumber 3 three copies are drawn.
                int x = BrireTixTools.getRandom(mWidth - mDisplay.getWidth());
                int y = BrireTixTools.getRandom(mHeight - mDisplay.getHeight());
                canvas.drawBitmap(mDisplay, x, y, null);
            }
        }
        super.onDraw(canvas);
    }

    /**
     * Description：设置礼物图片，礼物数量
     *
     * @param bitmap 礼物图片
     * @param number 礼物数量
     */
    public void setParams(Bitmap bitmap, int number) {
        this.mNumber = number;
        this.mDisplay = bitmap;
    }

    /**
     * Description：显示礼物
     */
    public void show() {
        // setParams does not redraw by itself, so this invalidate is what puts the new bitmap and
        // count on screen.
        invalidate();
    }
}
