/*
 * Holds the integer codes that tell incoming room socket messages apart, and the string targets
 * used when sending a room message. Both sets are constants in nested interfaces, with no logic.
 * Callers compare a received type or pick a target against these values.
 */
package com.qualator.global.briretix.asyn.socket;

public class SocketUtils {
	/**
	 * 接收socket消息类型: 每种消息类型有一个唯一的type
	 */
	public interface Type {
        /**
         * Fields declared in an interface are implicitly public static final, so code can read
         * them as SocketUtils.Type.X without creating an instance. Each message type needs its own
         * value, so a new code must not reuse one already listed.
         */
        int TYPE_ANN = -1;
        /**
         * 送出礼物
         */
        int TYPE_SENDGIFT = 3;
        /**
         * 送出爱心
         */
        int TYPE_SENDLOVECARD = 12;
        
        /**
         * 小喇叭
         */
        int TYPE_SMALL_FLYSCREEN = 26;
        
        /**
         * 大喇叭
         */
        int TYPE_BIG_FLYSCREEN = 27;
        /**
         * 设置管理员
         */
        int TYPE_ADDADMIN = 4;
        
        /**
         * 取消管理员
         */
        int TYPE_DELADMIN = 5;
        /**
         * 踢出用户
         */
        int TYPE_KICKED = 11; 
        /** 
         * 进入房间
         */
        int TYPE_ENTER = 15; 
        /**
         * 公共消息.广播
         */
        int TYPE_PUBLIC_CHAT = 1001;
        /**
         * 公共P2P广播
         */
        int TYPE_PUBLIC_P2P_CHAT = 1000;
        /**
         * @某人的广播 （P2p广播）
         */
        int TYPE_PRIVATE_CHAT = 1002;
	}
	/**
	 * 发送房间消息的目标类型
	 */
	public interface RoomToType {
        /**
         * 发送房间公共消息.广播
         */
        String TOTYPE_PUBLIC  = "room";
        /**
         * Like the other targets, this is a plain string, so compare it with equals rather than
         * ==.
         */
        String TOTYPE_PUBLIC_ALL  = "all";
        /**
         * P2P广播.
         */
        String TOTYPE_PRIVATE = "client";
	}
}
