/*
 * An ImageSpan that centers its drawable vertically in the line. getSize sets the font metrics so
 * the line's height matches the image, and draw shifts the image into the middle of the line's
 * space.
 */
package com.qualator.global.briretix.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class MyImageSpan extends ImageSpan {



    public MyImageSpan(Context context, Bitmap b) {
        super(context, b);
    }

    public MyImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }
    
    /**
     * 让图片居中显示的关键方法
     */
    @Override
    public void draw(android.graphics.Canvas canvas, CharSequence text,
            int start, int end, float x, int top, int y, int bottom,
            android.graphics.Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        //高度居中显示
        int transY = ((bottom - top) - b.getBounds().bottom) / 2 + top;
        // The offset centers the image. For example, top 0, bottom 60 and an image 40 high give
        // (60 - 40) / 2 + 0 = 10.
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    };
    
    @Override
    public int getSize(android.graphics.Paint paint, CharSequence text, int start,
            int end, android.graphics.Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int imageHeight = rect.bottom - rect.top;
            // The image is split around the text. An image 40 high with a font 20 high gives
            // lineHeight 25 above and textHeight 15 below, 40 in total. The span's width is the
            // drawable's right edge.
            int textHeight = imageHeight / 2 - fontHeight / 4;
            int lineHeight = imageHeight / 2 + fontHeight / 4;
            fm.ascent = -lineHeight;
            fm.top = -lineHeight;
            fm.bottom = textHeight;
            fm.descent = textHeight;
        }
        return rect.right;
    }
}
