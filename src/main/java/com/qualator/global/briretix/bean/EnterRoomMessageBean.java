/*
 * Describes a user entering a room, with the online count and car details.
 */
package com.qualator.global.briretix.bean;

public class EnterRoomMessageBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    public int userId;
    public String name;
    public int onlineNum;
    public String isVipIcon;

    public String carUrl;
    public String carName;
}
