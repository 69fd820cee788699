package com.qualator.global.briretix.bean;

/**
 * Request data for a paid screen message in a room; unlike most beans here, it does not extend
 * BaseBean.
 */
public class SendFlyScreenBean {

    public int RoomID;
    public int moneyAmount;
    public String message;
    public String userName;
    public int userId;

}
