package com.qualator.global.briretix.bean;

import java.util.ArrayList;

public class UserFeedBean extends BaseBean {

    private static final long serialVersionUID = 1L;
    //用户名称
    public String name;
    //用户头像
    public String headImage;
    //在播封面
    public String roomImage;
    //性别
    public String sex;
    //是否正在直播
    public String isLive;
    //用户关注数量
    public String followNum;
    //用户Fan数量
    public String fansNum;
    //用户动态
    public String news;
    //房间ID
    public int roomId;
    //财富等级图标
    public String wealthLevelIcon;
    //收入等级图标
    public String incomeLevelIcon;
    /**
     * isBanned and isLive are strings while isRemind and isFollow are ints. Compare each in its
     * own type.
     */
    public String isBanned;
    public int isRemind;
    //关注的状态 1为已经关注 0为没有关注
    public int isFollow;
    public ArrayList<ClipsBean.ClipsDynamic> clips;
}
