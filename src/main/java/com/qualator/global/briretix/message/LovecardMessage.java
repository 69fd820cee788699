/*
 * Adds a love-card icon after the actor chat text. The literal text is appended, and a MyImageSpan
 * of the card resource, resized to 20 by 18 dp, is laid over it. If resizing gives no usable
 * bitmap, the text stays visible.
 */
package com.qualator.global.briretix.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.tools.BitmapUtils;
import com.qualator.global.briretix.tools.BrireTixUIs;
import com.qualator.global.briretix.widget.MyImageSpan;

public class LovecardMessage extends ActorChatMessage {

	private int mImageW;
	private int mImageH;

	private static final String LOVECARD = "1 love card";

	public LovecardMessage(Context context, long myuid, String replace) {
		super(context, myuid, replace);
		mImageW = BrireTixUIs.dipToPx(20);
		mImageH = 0;
		mImageH = BrireTixUIs.dipToPx(18);
	}

	@Override
	public CharSequence format() {

		CharSequence text = super.format();

		SpannableStringBuilder spannable = new SpannableStringBuilder(text);

		spannable.append(LOVECARD);

		// The span starts at the end of the original text, so it covers exactly the appended
		// characters.
		int pos = text.length();

		Bitmap cardBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.anchor_room_love_card_normal);
		Bitmap bitmap = BitmapUtils.getResizeBitmap(cardBitmap, mImageW,
				mImageH);
		if (bitmap != null && !bitmap.isRecycled()) {
			MyImageSpan span = new MyImageSpan(context, bitmap);
			spannable.setSpan(span, pos, pos + LOVECARD.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return spannable;
	}

}
