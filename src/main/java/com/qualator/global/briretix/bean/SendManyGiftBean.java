package com.qualator.global.briretix.bean;

/**
 * 赠送礼物
 */
public class SendManyGiftBean extends BaseBean {
    //金币
    public long balance;
}
