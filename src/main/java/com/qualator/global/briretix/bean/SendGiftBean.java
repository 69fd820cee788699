package com.qualator.global.briretix.bean;

/**
 * Not a BaseBean. The user and good ids are ints, while roomId is a String.
 */
public class SendGiftBean {

    //商品号
    public int goodId;
    //房间号
    public String roomId;
    //商品名称
    public String goodName;
    //商品图标
    public String icon;
    //飘窗图
    public String smallIcon;
    //礼物发送商人ID
    public int fromUserId;
    //礼物发送商名称
    public String fromUserName;
    //礼物发送人头像
    public String fromUserHead;
    //礼物接收人ID
    public int toUserId;
    //礼物接收人名称
    public String toUserName;
    //是不是VIP以及VIP类型
    public String isVipAndIcon;
    //给谁的是不是VIP以及VIP类型
    public String isToVipAndIcon;
    //移动地址
    public String mobileLogo;
    //移动flash
    public String mobileFlashSrc;
    //礼物数量
    public int goodNum;
    /**
     * Stays false unless the sender sets it explicitly.
     */
    public boolean showRunWay = false;
}
