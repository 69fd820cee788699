/*
 * matchChatFace is given text with three face codes. It must turn the known bo code into a
 * GifImageSpan over its own characters, drop the lengtu code from the text, and leave the unknown
 * bo:none code as plain text with no span.
 */
package com.qualator.global.briretix.widget.unit;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.Spanned;

import com.qualator.global.briretix.widget.GifImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class FormatUtilsTest {

    @Test
    public void faceCodesBecomeGifSpans() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Spanned text = (Spanned) FormatUtils.matchChatFace(context, "hi (bo:bo_1)(lengtu:x)(bo:none)!");
        assertEquals("hi (bo:bo_1)(bo:none)!", text.toString());
        GifImageSpan[] spans = text.getSpans(0, text.length(), GifImageSpan.class);
        assertEquals(1, spans.length);
        // "hi " is 3 characters and "(bo:bo_1)" is 9, so the span covers 3 up to 12.
        assertEquals(3, text.getSpanStart(spans[0]));
        assertEquals(12, text.getSpanEnd(spans[0]));
    }
}
