/*
 * Text view from the android-gif-drawable library that keeps animated drawables inside
 * GifImageSpans redrawing. setText points each span drawable's callback at this view.
 * invalidateDrawable then finds the span that owns the invalidated drawable and sets it again in
 * the editable text, so the text is redrawn. The text buffer is always made editable, which
 * invalidateDrawable needs, and a GifSpanChangeWatcher is both registered as a text listener and
 * kept as a span on the text.
 */
package com.qualator.global.briretix.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import pl.droidsonroids.gif.GifTextView;

public class GifSpanTextView extends GifTextView {
    private GifSpanChangeWatcher mGifSpanChangeWatcher;

    public GifSpanTextView(Context context) {
        super(context);
        initGifSpanChangeWatcher();
    }

    public GifSpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGifSpanChangeWatcher();
    }

    public GifSpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGifSpanChangeWatcher();
    }

    /**
     * Scans every GifImageSpan in the current text and matches by reference; the last match wins.
     * Returns null for empty or unspanned text, or when nothing matches.
     */
    private GifImageSpan getImageSpan(Drawable who) {
        GifImageSpan result = null;
        CharSequence content = getText();

        if (!TextUtils.isEmpty(content) && content instanceof Spanned) {
            Spanned spannedText = (Spanned) content;
            GifImageSpan[] spans = spannedText.getSpans(0, content.length(), GifImageSpan.class);
            if (spans == null || spans.length <= 0) {
                return null;
            }

            for (GifImageSpan span : spans) {
                if (who == span.getDrawable()) {
                    result = span;
                }
            }
        }
        return result;
    }

    private void initGifSpanChangeWatcher() {
        mGifSpanChangeWatcher = new GifSpanChangeWatcher(this);
        this.addTextChangedListener(mGifSpanChangeWatcher);
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // Drawables that belong to no span here fall through to normal handling.
        GifImageSpan imageSpan = getImageSpan(who);
        if (null != imageSpan) {
            CharSequence charSequence = getText();
            if (!TextUtils.isEmpty(charSequence) && charSequence instanceof Editable) {
                Editable spannableString = (Editable) charSequence;
                int start = spannableString.getSpanStart(imageSpan);
                int end = spannableString.getSpanEnd(imageSpan);
                int flag = spannableString.getSpanFlags(imageSpan);
                // Removing and re-adding the span with the same range and flags reports a span
                // change, which makes the view redraw that text with the new frame.
                spannableString.removeSpan(imageSpan);
                spannableString.setSpan(imageSpan, start, end, flag);
            }
        } else {
            super.invalidateDrawable(who);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Forces an Editable buffer, which invalidateDrawable needs in order to set spans again.
        type = BufferType.EDITABLE;
        // The old text's drawables lose this view as their callback and its watcher spans are
        // dropped, so replaced content no longer redraws this view.
        CharSequence charSequence = getText();
        if (!TextUtils.isEmpty(charSequence) && charSequence instanceof Spannable) {
            Spannable spannable = (Spannable) charSequence;
            GifImageSpan[] spans = spannable.getSpans(0, spannable.length(), GifImageSpan.class);
            for (GifImageSpan gifImageSpan : spans) {
                Drawable d = gifImageSpan.getDrawable();
                d.setCallback(null);
            }
            GifSpanChangeWatcher[] watcher = spannable.getSpans(0, spannable.length(), GifSpanChangeWatcher.class);
            for (GifSpanChangeWatcher w : watcher) {
                spannable.removeSpan(w);
            }
        }

        // The new text's drawables report to this view; any watcher spans already in it are
        // removed first so only this view's watcher remains.
        if (!TextUtils.isEmpty(text) && text instanceof Spannable) {
            Spannable spannable = (Spannable) text;
            GifImageSpan[] spans = spannable.getSpans(0, spannable.length(), GifImageSpan.class);
            for (GifImageSpan gifImageSpan : spans) {
                Drawable d = gifImageSpan.getDrawable();
                d.setCallback(this);
            }

            GifSpanChangeWatcher[] watchers = spannable.getSpans(0, spannable.length(), GifSpanChangeWatcher.class);
            for (GifSpanChangeWatcher w : watchers) {
                spannable.removeSpan(w);
            }

            // setText can run from the superclass constructor before the field is assigned, so the
            // watcher is created here when needed.
            if (mGifSpanChangeWatcher == null) {
                mGifSpanChangeWatcher = new GifSpanChangeWatcher(this);
            }
            // Covers the whole text, inclusive at both ends, so the span stays over text inserted
            // at either edge; the span priority is set to 100.
            spannable.setSpan(mGifSpanChangeWatcher, 0, text.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE | (100 << Spanned.SPAN_PRIORITY_SHIFT));
        }
        super.setText(text, type);
    }

}
