/*
 * Data for a gift banner in a room: sender, receiver, gift name, its small icon and the count
 * sent.
 */
package com.qualator.global.briretix.bean;

public class RunWayBean extends BaseBean {

    private static final long serialVersionUID = 2940545310875772842L;
    public String roomId;
    public String userName;
    public String toUserName;
    public String goodName;
    public String smallIcon;
    public int goodNum;

}
