/*
 * Anchor profile extended with whether it is the viewer's own profile, a room status code and a
 * list of clip dynamics.
 */
package com.qualator.global.briretix.bean;

import java.util.ArrayList;

public class UserInfoBean extends AnchorBean {

    private static final long serialVersionUID = 1L;

    public boolean isMe;
    /**
     * Codes: 0 none, 1 room manager, 2 muted, 3 kicked.
     */
    public String isBanned;// 0无状态，1：房管，2禁言，3踢除
    public ArrayList<ClipsBean.ClipsDynamic> dynamics;


}
