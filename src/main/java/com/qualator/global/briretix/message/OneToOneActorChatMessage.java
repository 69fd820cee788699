/*
 * Renders a directed chat line: the sender's name, then " to " and the receiver's name when toName
 * is non-empty, then a coloured " : " and the message with chat faces matched. Sender and receiver
 * are built straight from the from and to fields. isAnchor is set to each party's flag just before
 * that party's name is formatted.
 */
package com.qualator.global.briretix.message;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.bean.ChaterBean;
import com.qualator.global.briretix.widget.unit.FormatUtils;

public class OneToOneActorChatMessage extends ActorChatMessage {
	private static final String CHAT_SAID_COLON_SEPARATOR = " : ";
	private static final String CHAT_SAID_TO_SEPARATOR = " to ";

	private static final long serialVersionUID = 1L;

	public OneToOneActorChatMessage(Context c) {
		super(c);
	}

	public OneToOneActorChatMessage(Context c, long myuid, String replace) {
		super(c, myuid, replace);
	}

	@Override
	protected CharSequence format() {

		SpannableStringBuilder builder = new SpannableStringBuilder();
		ChaterBean sender = new ChaterBean(fromId, fromName, fromClientId);
		ChaterBean reciver = new ChaterBean(toUserId, toName, toClientId);

		// Set before formatActor so the sender's anchor flag applies to the sender's name.
		isAnchor = fromIsAnchor;
		builder.append(formatActor(sender));

		// With an empty receiver name the line reads sender : message.
		if (!TextUtils.isEmpty(reciver.name)) {
			SpannableString toSpan = new SpannableString(CHAT_SAID_TO_SEPARATOR);
			toSpan.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							 R.color.anchor_room_chat_to_color)), 0,
					CHAT_SAID_TO_SEPARATOR.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(toSpan);

			CharSequence actor = reciver.name;
			isVip = false;
			isAnchor = toIsAnchor;
			actor = formatActor(reciver);
			builder.append(actor);
		}
		SpannableString saidSpan = new SpannableString(
				CHAT_SAID_COLON_SEPARATOR);
		
		if (!fromIsAnchor && !myself) {
			saidSpan.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							 R.color.anchor_room_chat_colon_color)), 0,
					CHAT_SAID_COLON_SEPARATOR.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(saidSpan);
		} else {
			saidSpan.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							 R.color.anchor_room_chat_colon_color)), 0,
					CHAT_SAID_COLON_SEPARATOR.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(saidSpan);
		}
		// message must be non-null, since toString is called on it.
		CharSequence msg = message;
		CharSequence msgSpan = FormatUtils.matchChatFace(context, msg.toString());
		builder.append(msgSpan);
		return builder;
	}

}
