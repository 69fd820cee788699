/*
 * Extends UserBean with an anchor's live-room data: room id, stream and video URLs, income and
 * wealth shares, and reminder state.
 */
package com.qualator.global.briretix.bean;

public class AnchorBean extends UserBean {
	private static final long serialVersionUID = 5793553484353704153L;

	public static final String IS_LIVE = "1";

	public static final int IS_VIP = 1;

	public static final int REMIND_OPEN = 1;
	public static final int REMIND_CLOSE = 0;

	/**
	 * The live status codes are strings, not ints, so compare them with equals. IS_LIVE and
	 * LIVE_NOT_OPEN both hold "1".
	 */
	public static final String LIVE_NOT_OPEN = "1";
	public static final String LIVE_OPENED = "0";
	public static final String LIVE_UNDER_REVIEW = "2";
	public static final String LIVE_TESTERS = "3";

	public static final String LIVE_TIME_LIMIT = "4";

	public static final String LIVE_VIOLATION = "5";
	
	public String liveImageUrl;

	public double incomePrecentage;

	public double wealthPrecentage;

	public String liveTime;

	/**
	 * Holds REMIND_OPEN (1) or REMIND_CLOSE (0).
	 */
	public int isRemind;
	public int roomId;
	public int likeNum;
	public String videoUrl;
	public String targetUrl;
	public String announcement;
	public String streamType;
	public String liveUrl;
}
