/*
 * Holds one chat message's routing and display fields and caches its rendered text.
 * formatChatMessage calls format once and keeps the result in formatCharSequence. Subclasses
 * override format to build styled text, and may override isFormat to control when the cache counts
 * as filled. getSender and getReceiver wrap the from and to fields into new ChaterBean objects for
 * formatting.
 */
package com.qualator.global.briretix.message;

import com.qualator.global.briretix.asyn.socket.SocketUtils;
import com.qualator.global.briretix.bean.BaseBean;
import com.qualator.global.briretix.bean.ChaterBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;

public class ChatMessage extends BaseBean {

	private static final long serialVersionUID = 1L;
	public String headImage;
	public String isVipAndIcon;
	public String toType = "room";
	public String message;
	public long fromId;
	public long toUserId;
	public int toRoomId;
	public String fromName;
	public int fromClientId;
	public long toClientId;
	public String toName;
	/**
	 * type and formatType start as public chat, and deviceId is read from
	 * BrireTixHttpApi.device_id when the message is created.
	 */
	public int type = SocketUtils.Type.TYPE_PUBLIC_CHAT;
	public String deviceId = BrireTixHttpApi.device_id;
	public int formatType = SocketUtils.Type.TYPE_PUBLIC_CHAT;
	public boolean isVip;
	public boolean isAnchor;
	public String fromHeadImage;
	public boolean fromIsAnchor;
	public boolean toIsAnchor;
	/**
	 * Cached result of format(); null means the message is not yet rendered.
	 */
	protected CharSequence formatCharSequence;
	public boolean myself;

	public ChatMessage() {
		super();
	}

	/**
	 * The int ids are widened into the long fromId, toUserId and toClientId fields.
	 */
	public ChatMessage(String toType, String message, int fromId,
			int toRoomId, String fromName, int fromClientId, int toClientId,
			int toUserId, String toName) {
		super();
		this.toType = toType;
		this.message = message;
		this.fromId = fromId;
		this.toRoomId = toRoomId;
		this.fromName = fromName;
		this.fromClientId = fromClientId;
		this.toClientId = toClientId;
		this.toUserId = toUserId;
		this.toName = toName;
	}

	public ChatMessage(String toType, String message, int fromId, int toRoomId,
			String fromName, int fromClientId, int toClientId, int toUserId,
			String toName, boolean myself) {
		super();
		this.toType = toType;
		this.message = message;
		this.fromId = fromId;
		this.toRoomId = toRoomId;
		this.fromName = fromName;
		this.fromClientId = fromClientId;
		this.toClientId = toClientId;
		this.toUserId = toUserId;
		this.toName = toName;
		this.myself = myself;
	}

	/**
	 * Any toType other than "client" counts as public, including the default "room"; toType must
	 * be non-null.
	 */
	public static boolean chatRoomPublic(ChatMessage cm) {
		return !cm.toType.equals("client");
	}

	public static boolean fromLocalClient(ChatMessage cm) {
		return cm.myself;
	}

	@Override
	public String toString() {
		return "ChatMessage [toType=" + toType + ", message=" + message
				+ ", fromId=" + fromId + ", toUserId=" + toUserId
				+ ", toRoomId=" + toRoomId + ", fromName=" + fromName
				+ ", fromClientId=" + fromClientId + ", toClientId="
				+ toClientId + ", toName=" + toName + ", type=" + type
				+ ", deviceId" + deviceId + "]";
	}

	protected CharSequence format() {
		return message;
	}

	/**
	 * A new bean is built on each call, so changes made to it during formatting are not kept on
	 * the message.
	 */
	public ChaterBean getSender() {
		return new ChaterBean(fromId, fromName, fromClientId);
	}

	public ChaterBean getReceiver() {
		return new ChaterBean(toUserId, toName, toClientId);
	}

	public CharSequence formatChatMessage() {
		// If format returns null, the cache stays empty and format runs again on the next call.
		if (!isFormat()) {
			formatCharSequence = format();
		}
		return formatCharSequence;
	}

	public boolean isFormat() {
		return formatCharSequence != null;
	}

}
