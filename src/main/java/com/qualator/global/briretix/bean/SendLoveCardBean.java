package com.qualator.global.briretix.bean;

/**
 * 赠送宝石
 */
public class SendLoveCardBean extends BaseBean {
    //宝石
    public int ownNum;
}
