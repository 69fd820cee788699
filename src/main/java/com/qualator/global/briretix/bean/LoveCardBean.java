/*
 * A love-card event: the sending user, the card count and VIP details.
 */
package com.qualator.global.briretix.bean;

public class LoveCardBean {
	public int userId;
	public String userName;
	public int num;
	public String isVipAndIcon;
	public boolean isVip;
}
