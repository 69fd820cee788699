/*
 * Push payload for an online room, convertible into an AnchorBean for the anchor views.
 */
package com.qualator.global.briretix.bean;

public class OnLinePushBean extends PushBean {

	private static final long serialVersionUID = -8679304475137011668L;

	public int roomId;
	public String image;
	public String name;

	/**
	 * Builds a fresh AnchorBean from the three fields, with image going into liveImageUrl; every
	 * other anchor field keeps its default.
	 */
	public AnchorBean getAnchorMessage() {
		AnchorBean bean = new AnchorBean();
		bean.name = name;
		bean.roomId = roomId;
		bean.liveImageUrl = image;
		return bean;
	}

}
