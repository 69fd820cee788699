/*
 * The response for entering a live room: the room, anchors, admin ids, gifts and gift categories,
 * runway data, the user's balance, car and VIP state, and a token.
 */
package com.qualator.global.briretix.bean;

import java.util.ArrayList;

public class EnterLiveBean extends BaseBean {
	private static final long serialVersionUID = 1L;

	
	/**
	 * Shares the value 500 with the inherited EROOR_CODE_NO_LOGIN, so which one 500 means depends
	 * on the request that produced the bean.
	 */
	public static final int ERRORCODE_KICKED = 500;
	public static final int ERRORCODE_FULL = 501;
	
	public static final int ERRORCODE_BANNED = 503;
	
	public String userCarUrl;
	public boolean isVip;
	public String carName;
	public long balance;

	public int ownLucky;

	public ArrayList<AnchorBean> anthorBeanList;

	public int onlineNum;
	
	public ArrayList<Long> adminedList;
	
	public RoomBean room;
	
	public ArrayList<GiftBean> fistGiftList;

	public ArrayList<String> badgeImg;

	public String[] giftNumArray;

	public String token;

	public int isMe;
	
	public ArrayList<GiftCategoryBean> giftCategoryList;
	public RunWayBean runWay;
	
	

}
