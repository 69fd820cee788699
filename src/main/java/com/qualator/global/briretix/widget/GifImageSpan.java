/*
 * Image span that keeps the exact Drawable it was given and returns that same instance from
 * getDrawable, which GifSpanTextView matches by reference to find the span.
 */
package com.qualator.global.briretix.widget;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class GifImageSpan extends ImageSpan {
    private Drawable mDrawable = null;

    public GifImageSpan(Drawable drawable) {
        super(drawable);
        mDrawable = drawable;
    }

    public GifImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
        mDrawable = drawable;
    }

    @Override
    public Drawable getDrawable() {
        return mDrawable;
    }

}
