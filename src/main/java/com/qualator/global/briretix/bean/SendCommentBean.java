package com.qualator.global.briretix.bean;

/**
 * 发送评论
 */
public class SendCommentBean extends BaseBean {

    //本地数据
    public ClipsFeedBean.ClipsComment local;

    //服务返回数据
    public ClipsFeedBean.ClipsComment comment;

}
