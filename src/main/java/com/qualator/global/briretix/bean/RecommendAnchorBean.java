/*
 * Recommended anchor extended with a click action and the id that action needs.
 */
package com.qualator.global.briretix.bean;

public class RecommendAnchorBean extends AnchorBean {

	private static final long serialVersionUID = 1L;
	
	public String action;// 点击动作。UserCard:点击进入他人详情用户卡，Feed，点击放大图片。Room，进入直播间，HeadLine,进入头条
	
	/**
	 * Empty when the action takes no target; otherwise the id of the user, feed, room or headline.
	 */
	public String actionAbout;// 根据动作，选此参数。动作对应为空值，参数就为空值，其他对应相应Id
	
}
