/*
 * Profile of a user: identity, avatar sizes, level icons, balance, follow flags and owned cars.
 * Equality uses userId alone, and the data-key hooks store nothing.
 */
package com.qualator.global.briretix.bean;

import java.util.ArrayList;

public class UserBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    //性别
    public String sex;
    //用户ID
    public long userId;
    //用户名字
    public String name;
    //朋友圈动态
    public String news;
    //是否关注你
    public int followed;
    //用户特权等级
    public String[] vipIcon;

    public int age;
    public String bduss;
    public String address;
    //是否关注
    public int follow;
    //用户余额
    public String balance;
    //用户备注
    public String description;
    public String email;
    //用户头像50*50
    public String headImage;
    //用户头像152*152
    public String headImage_152;
    //财富等级图标
    public String wealthLevelIcon;
    //收入等级图标
    public String incomeLevelIcon;
    //折扣率
    public int roomPay;
    //表示主播是否在线
    public boolean isLive;
    //用户汽车列表
    public ArrayList<UserCarBean> cars;

    /**
     * Compare against USER_FOLLOW (1) or USER_NO_FOLLOW (0).
     */
    public int isFollow;        //1 为关注 0 为未关注

    public final static int USER_FOLLOW = 1;
    public final static int USER_NO_FOLLOW = 0;

    @Override
    public boolean equals(Object o) {
        // Two beans with the same userId are equal even if every other field differs; a null or a
        // non-UserBean gives false.
        if (o instanceof UserBean && ((UserBean) o).userId == this.userId) {
            return true;
        }
        return false;
    }

    /**
     * No data key is kept, so this returns null and setDataKey does nothing.
     */
    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public void setDataKey(String dataKey) {
    }

    public static class UserCarBean extends BaseBean {

        public static final String CAR_ENABLE = "1";
        public static final String CAR_UNENABLE = "0";

        //车ID
        public String carId;
        //是否启用  0未启用    1启用
        public String isEnable;
        //过期时间
        public int expiresTime;
        //车图片URL
        public String logo;
        //车名字
        public String name;

        public boolean isEnable() {
            // The comparison is called on the field, so isEnable must be non-null; only "1"
            // returns true.
            return isEnable.equals(CAR_ENABLE);
        }

    }

}
