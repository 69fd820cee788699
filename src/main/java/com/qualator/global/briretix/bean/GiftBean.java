/*
 * A gift's name, id, image URLs, prices, discount and times.
 */
package com.qualator.global.briretix.bean;

import android.text.TextUtils;

public class GiftBean extends BaseBean {
    private static final String NO_DISCOUNT = "0";
    public String name;
    public int id;
    public String giftUrl;
    public String icon;
    public String discount;
    public String times;
    public int nowPrice;
    public int price;
    
    /**
     * 是否为优惠商品
     */
	public boolean isDiscount() {
		// True only when discount is non-null, non-empty and not "0". So null and "0" give false,
		// while "20" gives true.
		return !TextUtils.isEmpty(discount) && !discount.equals(NO_DISCOUNT);
	}
}
