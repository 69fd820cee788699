/*
 * Store catalogue data: privilege and goods lists, a car list, and the purchase options for one
 * car with its monthly price plans. Both priced item types decide whether to show a discount with
 * the same rule, which treats an empty discount or "0" as none.
 */
package com.qualator.global.briretix.bean;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 商店数据
 */
public class StoreBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    public ArrayList<StoreVipBean> privilegeList;
    public ArrayList<StoreVipBean> goodList;

    public ArrayList<StoreCarBean> carList;

    public static class StoreVipBean {
        private static final String NO_DISCOUNT = "0"; //无优惠

        public String groudId;//分组ID
        public String subId;//子分组ID

        public String title;

        public String price;
        public String time;
        public String discount;//纯数字
        public String nowPrice;

        public String id;

        public String tips;
        public String explainIcon;//解释的Icon

        public String priceIconUrl;//价格单位的Icon  ROB的Icon

        public boolean isDiscount() {
            // The emptiness check runs first, so a null or empty discount returns false; "0" also
            // returns false, and "15" returns true.
            return !TextUtils.isEmpty(discount) && !NO_DISCOUNT.equals(discount);
        }

    }

    /**
     * Purchase details for a single car: its icon, its name, the days the user already owns it and
     * the monthly plans.
     */
    public StoreBuyCarBean buyCarBean;

    public static class StoreBuyCarBean {
        public String goodsUrl;//汽车Icon
        public String googsName;//汽车名字

        public StoreUserCar userCar;

        public ArrayList<StoreCarMonthBean> monthList;


    }

    public static class StoreUserCar {
        public String days;//拥有的天数
    }

    public static class StoreCarMonthBean {
        private static final String NO_DISCOUNT = "0"; //无优惠
        public String id;//汽车ID

        public String discount;
        public String price;
        public String name;


        public String nowPrice;

        public boolean isDiscount() {
            // Same rule as StoreVipBean.isDiscount; the emptiness check keeps the equals call from
            // running on null.
            return !TextUtils.isEmpty(discount) && !discount.equals(NO_DISCOUNT);
        }

    }

    public static class StoreCarBean {
        public String description;
        public String goodsUrl;
        public String id;
        public String name;
    }
}
