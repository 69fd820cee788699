/*
 * Renders a gift line (sender, gift text, receiver, count and name), followed by the gift image.
 * format builds the text, appends a placeholder image span when mDefault is set, and starts an
 * asynchronous load sized to mGiftWidth by mGiftHeight. When the bitmap arrives on the main
 * thread, mListener rebuilds the text with a fresh builder and appends the real image. It then
 * pushes the text to the bound TextView and fills the cache. Until then isFormat returns false, so
 * each formatChatMessage call runs format again and issues another load.
 */
package com.qualator.global.briretix.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.bean.ChaterBean;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.imageloader.ImageLoadListener;
import com.qualator.global.briretix.imageloader.ImageLoader;
import com.qualator.global.briretix.tools.BrireTixUIs;
import com.qualator.global.briretix.widget.MyImageSpan;

public class GiftMessage extends RefreshableMessage {

	private static final long serialVersionUID = 1L;
	public String url;
	public String giftName;
	public int giftNum;
	public String isToVipAndIcon;
	public Bitmap giftBitmap;
	/**
	 * Drawable resource shown until the image loads, or NONE_DEFAULT for no placeholder;
	 * subclasses change it after this class's constructor sets default_gift.
	 */
	protected int mDefault = NONE_DEFAULT;
	/**
	 * Becomes true only once a usable bitmap has been rendered; isFormat reports it.
	 */
	private boolean giftCachReady = false;
	private static final String THANKS = "thanks ";
	private static final String FOR_GIFT_TO = " for the gift to ";
	/**
	 * Four placeholder characters that the image span draws over.
	 */
	private static final String FLAG_GIFT = "gift";
	private static final String COMMA = ",";
	public static final String SPACE = " ";
	static final int NONE_DEFAULT = -1;
	protected SpannableStringBuilder builder;
	// 礼物方形边界
	protected int mGiftWidth;
	/**
	 * Requested decode size for the gift image; 15dp square by default.
	 */
	protected int mGiftHeight;

	protected ImageLoadListener mListener = new ImageLoadListener() {

		@Override
		public void load(Bitmap bitmap) {
			// A null or recycled bitmap leaves the message unrendered and its cache empty.
			if (bitmap == null || bitmap.isRecycled()) {
				return;
			}

			// Rebuilds the text from scratch, so the placeholder span from format is not kept next
			// to the real image.
			formatFirstPart();
			SpannableString giftSpan = new SpannableString(FLAG_GIFT);
			Console.debug("GiftMessage", bitmap.getWidth() + ":"
					+ bitmap.getHeight());
			MyImageSpan span = new MyImageSpan(context, bitmap);
			giftSpan.setSpan(span, 0, FLAG_GIFT.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(giftSpan);

			// refresh repaints only if a view is bound; the cache assignment below lets later
			// formatChatMessage calls return this text either way.
			refresh();
			giftCachReady = true;

			formatCharSequence = builder;
		}

		// A failed load leaves the text from format in place, and isFormat stays false.
		@Override
		public void fail(Throwable e) {

		}
	};

	public GiftMessage(Context c, long myuid, String replace, String url,
			String giftName, int giftNum) {
		super(c, myuid, replace);
		this.url = url;
		this.giftName = giftName;
		this.giftNum = giftNum;
		mGiftWidth = BrireTixUIs.dipToPx(15);
		mGiftHeight = BrireTixUIs.dipToPx(15);
		mDefault = R.drawable.default_gift;
	}

	@Override
	public CharSequence formatActor(ChaterBean chater) {
		CharSequence name = "";
		if (!TextUtils.isEmpty(chater.name)) {
			name = chater.name;
			boolean fromLocal = chater.userId == myUserId;
			if (fromLocal && !TextUtils.isEmpty(replace)) {
				name = replace;
			}
			int offset = 0;
			int length = name.length();
			SpannableString actorSpan = new SpannableString(name);
			actorSpan.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.home_menu_text_enable)), offset, offset
							+ length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			actorSpan.setSpan(new StyleSpan(Typeface.NORMAL), offset, offset
					+ length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			return actorSpan;
		}
		return name;
	}

	@Override
	public CharSequence format() {
		formatFirstPart();
		if (NONE_DEFAULT != mDefault) {
			SpannableString giftSpan = new SpannableString(FLAG_GIFT);
			giftSpan.setSpan(new ImageSpan(context, mDefault), 0, FLAG_GIFT.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(giftSpan);
		}
		// The placeholder text is returned at once; the loaded image replaces it later through
		// mListener.
		ImageLoader.loadImage(context, url, mGiftWidth, mGiftHeight,
				mListener);
		return builder;
	}

	protected void formatSecondPart() {
		// 逗号
		builder.append(COMMA);
		// THANKS
		builder.append(THANKS);

		isVip = !TextUtils.isEmpty(isVipAndIcon);
		isAnchor = fromIsAnchor;
		// 发送者
		builder.append(formatActor(getSender()));

		// FOR_GIFT
		builder.append(FOR_GIFT_TO);
		isVip = !TextUtils.isEmpty(isToVipAndIcon);
		isAnchor = toIsAnchor;
		// 接受者
		builder.append(formatActor(getReceiver()));

	}

	protected void formatFirstPart() {
		builder = new SpannableStringBuilder();
		// isVip and isAnchor are set from the sender's and then the receiver's fields before each
		// name, and keep the receiver's values afterwards.
		isVip = !TextUtils.isEmpty(isVipAndIcon);
		isAnchor = fromIsAnchor;
		builder.append(formatActor(getSender()));

		builder.append(String.format(context.getString(R.string.chat_message_gift1)));

		isVip = !TextUtils.isEmpty(isToVipAndIcon);
		isAnchor = toIsAnchor;
		builder.append(formatActor(getReceiver()));
		// For example, giftNum 3 and giftName Rose append " 3 Rose ".
		builder.append(SPACE + giftNum + SPACE + giftName + SPACE);
	}

	@Override
	public boolean isFormat() {
		return giftCachReady;
	}

	@Override
	public void refresh() {
		// With no bound view this does nothing.
		if (parentView != null) {
			parentView.setText(builder);
		}
	}

}
