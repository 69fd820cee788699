/*
 * Push message type codes, which PushHandler matches against the "type" field of an incoming push,
 * plus an action string.
 */
package com.qualator.global.briretix.push;

/**
 * 
 * 推送处理回调类型
 * 
 */
public interface IPushHandle {

    public static final String ACTION_PUSH_NOTIFY = "action_push_notify";

    /**
     * Also what PushParser.getPushType yields when "type" is missing, so such messages are never
     * dispatched.
     */
    public static final int HANDLE_NULL = 0;
    public static final int HANDLE_PUBLIC = 1100;
    public static final int HANDLE_ONLINE_REMIND = 1000;
    public static final int HANDLE_SNS_NEW_FOLLOW = 1001;
    public static final int HANDLE_SNS_NEW_REPLY = 1002;

}
