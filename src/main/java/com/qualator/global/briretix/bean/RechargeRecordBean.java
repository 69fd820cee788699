package com.qualator.global.briretix.bean;

import java.util.ArrayList;

/**
 * 充值记录
 */
public class RechargeRecordBean extends BaseBean {

    public String userName;  //名字
    public String imageIcon; //头像
    /**
     * Balance and amount arrive as strings. Parse them before doing arithmetic.
     */
    public String balance;
    public ArrayList<RechargeBean> list;

    public static class RechargeBean {

        /**
         * orderStatus is a String, so compare it with these constants using equals rather than
         * ints.
         */
        public static final String PAY_FAIL = "0";// 失败
        public static final String PAY_SUCCESS = "1";// 成功
        public static final String PAY_WAIT = "2";// 待支付

        //充值类型： 支付类型
        public String method;
        //订单号
        public String orderId;
        //钱数
        public String value;
        //描述
        public String description;
        //订单状态   0失败、1成功、2待支付
        public String orderStatus;
        //充值时间
        public String time;
        //用户ID
        public String userId;
        //充值记录ID
        public String rcId;
        //reCode
        public String reCode;

    }

}
