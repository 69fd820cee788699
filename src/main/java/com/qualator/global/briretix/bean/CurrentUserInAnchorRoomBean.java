package com.qualator.global.briretix.bean;

/**
 * Holds the current user's state inside an anchor's room. The defaults make an unset field read as
 * "0", an empty string or 0 rather than null.
 */
public class CurrentUserInAnchorRoomBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    public String userId = "0";
    public String userIcon = "";
    public String nickName = "";
    public String balance = "0";
    public int loveCardNum = 0;
    public int isFollowed = 0;
    public int isRemind = 0;
    public int isVip = 0;

}
