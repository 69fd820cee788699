/*
 * Acts only when a span is added or removed. Every text callback and span move is left empty. The
 * callback given at construction is set on each GifImageSpan's drawable as it enters the text and
 * cleared to null when it leaves, so a drawable no longer in the text stops redrawing through that
 * view.
 */
package com.qualator.global.briretix.widget;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.TextWatcher;

/**
 * Keeps GIF drawables bound to the view while its text is edited: an added GifImageSpan gets the
 * view as callback, a removed one loses it.
 */
public class GifSpanChangeWatcher implements SpanWatcher, TextWatcher {
    /**
     * Fixed at construction and handed to every GIF drawable added later.
     */
    private Drawable.Callback mCallback;

    public GifSpanChangeWatcher(Drawable.Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onSpanAdded(Spannable text, Object what, int start, int end) {
        if (what instanceof GifImageSpan) {
            ((GifImageSpan) what).getDrawable().setCallback(mCallback);
        }
    }

    @Override
    public void onSpanRemoved(Spannable text, Object what, int start, int end) {
        if (what instanceof GifImageSpan) {
            ((GifImageSpan) what).getDrawable().setCallback(null);
        }
    }

    /**
     * A moved span keeps the same drawable in the same text, so its callback needs no change.
     */
    @Override
    public void onSpanChanged(Spannable text, Object what, int ostart, int oend, int nstart, int nend) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
