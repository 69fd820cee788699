package com.qualator.global.briretix.ui.manager;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.qualator.global.briretix.asyn.socket.SocketUtils;
import com.qualator.global.briretix.message.ChatMessage;
import com.qualator.global.briretix.widget.GifImageSpan;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class ChatManager {
    /**
     * Drawables hold their callback weakly, so each TextView's callback is kept here for as long
     * as the TextView lives.
     */
    private static final WeakHashMap<TextView, GifCallback> sGifCallbacks = new WeakHashMap<TextView, GifCallback>();

    /**
     * Private when sent to a client; a room message with a recipient name is a public P2P message;
     * anything else is public.
     */
    public static int checkChatMessageType(ChatMessage message) {
        if ("client".equals(message.toType)) {
            return SocketUtils.Type.TYPE_PRIVATE_CHAT;
        }
        return TextUtils.isEmpty(message.toName) ? SocketUtils.Type.TYPE_PUBLIC_CHAT : SocketUtils.Type.TYPE_PUBLIC_P2P_CHAT;
    }

    /**
     * Lets the GIFs in text redraw textView with each frame. A plain TextView ignores drawables
     * it does not own, so the callback invalidates the whole view.
     */
    public static void checkGifAndSetCallBack(SpannableStringBuilder text, TextView textView) {
        GifCallback callback = sGifCallbacks.get(textView);
        if (callback == null) {
            callback = new GifCallback(textView);
            sGifCallbacks.put(textView, callback);
        }
        for (GifImageSpan span : text.getSpans(0, text.length(), GifImageSpan.class)) {
            span.getDrawable().setCallback(callback);
        }
    }

    /**
     * Detaches the GIFs of text that is about to be replaced, so they stop redrawing its view.
     */
    public static void recyleGif(Spanned text) {
        for (GifImageSpan span : text.getSpans(0, text.length(), GifImageSpan.class)) {
            span.getDrawable().setCallback(null);
        }
    }

    private static class GifCallback extends WeakReference<TextView> implements Drawable.Callback {
        GifCallback(TextView textView) {
            super(textView);
        }

        @Override
        public void invalidateDrawable(Drawable who) {
            TextView textView = get();
            if (textView != null) {
                textView.invalidate();
            }
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            TextView textView = get();
            if (textView != null) {
                textView.postDelayed(what, when - SystemClock.uptimeMillis());
            }
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            TextView textView = get();
            if (textView != null) {
                textView.removeCallbacks(what);
            }
        }
    }
}
