/*
 * Builds the styled text for an actor's chat line: the sender's name span from formatActor, then
 * the message wrapped in the chat_message_from_local_format string. Enter messages from VIP
 * senders get that text coloured and bold. All other messages pass through
 * FormatUtils.matchChatFace. formatActor clears the shared isVip flag after reading it, so format
 * reads the flag first. The click interface and span route a tapped name to the listener set by
 * setOnClickListener.
 */
package com.qualator.global.briretix.message;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.asyn.socket.SocketUtils;
import com.qualator.global.briretix.bean.ChaterBean;
import com.qualator.global.briretix.widget.unit.FormatUtils;

public class ActorChatMessage extends ChatMessage {

	private static final long serialVersionUID = 1L;

	/**
	 * Used for every string, colour and drawable lookup during formatting.
	 */
	public Context context;

	/**
	 * Compared with each chater's userId to detect the local user.
	 */
	public long myUserId;

	/**
	 * Shown instead of the local user's own name when non-empty.
	 */
	public String replace;

	public ChaterOnClickListener listener;

	public interface ChaterOnClickListener {
		public void onClick(ChaterBean cb);
	}

	/**
	 * Inner rather than static, so onClick reads the outer message's current listener at click
	 * time.
	 */
	public class ActorSpanable extends ClickableSpan {

		public ChaterBean mChater;

		public ActorSpanable(ChaterBean cb) {
			mChater = cb;
		}

		/**
		 * Left empty so the span keeps the surrounding text's colour and adds no underline.
		 */
		@Override
		public void updateDrawState(TextPaint ds) {

		}

		@Override
		public void onClick(View widget) {
			if (listener != null) {
				listener.onClick(mChater);
			}
		}

	}

	public ActorChatMessage(Context context) {
		super();
		this.context = context;
	}

	public ActorChatMessage(Context context, long myuid, String replace) {
		super();
		this.context = context;
		this.replace = replace;
		myUserId = myuid;
	}

	@Override
	protected CharSequence format() {

		SpannableStringBuilder builder = new SpannableStringBuilder();
		// Captured before formatActor runs, because formatActor copies isVip onto the chater and
		// then resets it to false.
		boolean senderVip = isVip;
		CharSequence actor = formatActor(getSender());
		builder.append(actor);
		if (type == SocketUtils.Type.TYPE_ENTER && senderVip) {
			String from = context
					.getString(R.string.chat_message_from_local_format,
							message);
			SpannableString fromSpan = new SpannableString(from);
			fromSpan.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.home_menu_text_enable)), 0,
					fromSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			fromSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, from.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(fromSpan);
		} else {
			CharSequence msg = context.getString(
					R.string.chat_message_from_local_format, message);
			CharSequence msgSpan = FormatUtils.matchChatFace(context, msg.toString());
			builder.append(msgSpan);

		}
		return builder;
	}

	public CharSequence formatActor(ChaterBean chater) {
		CharSequence name = "";
		// An empty or null name yields an empty, unstyled result.
		if (!TextUtils.isEmpty(chater.name)) {
			name = chater.name;
			boolean fromLocal = chater.userId == myUserId;
			if (fromLocal && !TextUtils.isEmpty(replace)) {
				name = replace;
			}
			chater.isVip = isVip;
			isVip = false;
			SpannableString actorSpan = null;
			int faceLength = 5;
			int offset = 0;
			if (isVip) {
				ImageSpan faceSpan = new ImageSpan(context,
						R.drawable.anchor_room_bg_authorage,
						ImageSpan.ALIGN_BASELINE);
				// not use
				actorSpan = new SpannableString("face " + name);
				actorSpan.setSpan(faceSpan, 0, faceLength - 1,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				offset = faceLength;
			} else {
				actorSpan = new SpannableString(name);
			}

			// This is the length of the displayed name, so after a replace substitution the colour
			// and style spans cover the replacement; for example, replace "Me" gives spans over
			// 0..2.
			int length = name.length();
			if (fromLocal || isVip || isAnchor) {
				actorSpan.setSpan(
						new ForegroundColorSpan(context.getResources().getColor(
								R.color.home_menu_text_enable)), offset, offset
								+ length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				actorSpan.setSpan(new StyleSpan(Typeface.NORMAL), offset,
						offset + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				actorSpan.setSpan(
						new ForegroundColorSpan(context.getResources().getColor(
								R.color.home_menu_text_enable)), offset, offset
								+ length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				actorSpan.setSpan(new StyleSpan(Typeface.NORMAL), offset,
						offset + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			return actorSpan;
		}
		return name;
	}

	public void setOnClickListener(ChaterOnClickListener l) {
		listener = l;
	}

}
