/*
 * A response bean that carries a list of GiftBean entries.
 */
package com.qualator.global.briretix.bean;

import java.util.ArrayList;

public class GetGiftListBean extends BaseBean {
	public ArrayList<GiftBean> giftList;
}
