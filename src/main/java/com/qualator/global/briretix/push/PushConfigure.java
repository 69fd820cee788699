/*
 * Holds the MQTT connection settings and topic names used by PushConnection and PushClient. The
 * server URI is read from BrireTixConfiguration on every call. The topic names are built once,
 * when the class loads, from the configured country. Client ids get a timestamp, so each call to
 * getClientId returns a new id.
 */
package com.qualator.global.briretix.push;

import com.qualator.global.briretix.tools.BrireTixConfiguration;
import com.qualator.global.briretix.tools.BrireTixTools;
import com.qualator.global.briretix.tools.MD5;

/**
 * 推送模块配置类
 * 
 */
public class PushConfigure {

    private static final boolean CLEAN_SESSION = true;// 是否清空session
    /**
     * Seconds, as MqttConnectOptions expects for the connection timeout.
     */
    private static final int TIME_CONNECT_OUT_INTERVAL = 5; // 连接超时时间,单位：秒
    private static final int TIME_KEEP_LIVE_INTERVAL = 20; // 保持活动时间,单位：秒
    /**
     * Milliseconds, unlike the second-based values above: 10 × 1000 = 10000 ms, i.e. 10 seconds.
     */
    private static final long TIME_CONNECT_RETRY_INTERVAL = 10 * 1000;
    private static final String USERNAME_ONLINE = ""; // 用户名,线上
    private static final String PASSWORD_ONLINE = ""; // 密码,线上 
    private static final String USERNAME_TEST = "reader"; // 用户名,测试
    private static final String PASSWORD_TEST = "YOUR_MQTT_PASSWORD"; // 密码,测试

    private static final String USERNAME = "reader"; // 用户名
    private static final String PASSWORD = "YOUR_MQTT_PASSWORD"; // 密码

    private static final String URL_TEST = "tcp://203.0.113.63:8613";
    private static final String URL_ONLINE_ID = "tcp://mserver.example:80"; // 实例服务器地址

    private static final String SERVER_URI = BrireTixConfiguration.getMqttUrl(); // 实例服务器地址
    /**
     * Built during class init from getCountry(), so a later country change does not affect the
     * topic names.
     */
    private static final String PUBLIC_TOPIC_NAME = "/bikini/briretix" + getCountry() + "/android/public"; // Topic名称
    /**
     * %s receives the hashed user id in getUserTopicName.
     */
    private static final String USER_TOPIC_NAME = "/bikini/briretix" + getCountry() + "/android/private/%s"; // Topic名称

    public static boolean cleanSession() {
        return CLEAN_SESSION;
    }

    /**
     * Device id, then an underscore, then the current time in milliseconds, so two calls in
     * different milliseconds never match.
     */
    public static String getClientId() {
        return BrireTixTools.generateDeviceId() + "_" + System.currentTimeMillis();
    }

    public static long getConnectRetryInterval() {
        return TIME_CONNECT_RETRY_INTERVAL;
    }

    private static String getCountry() {
        // When the configured country equals "id" no segment is added; otherwise "/" plus the
        // country is inserted after the fixed prefix.
        return "id".equals(BrireTixConfiguration.getCountry()) ? "" : ("/" + BrireTixConfiguration.getCountry());
    }

    public static int getKeepLiveInterval() {
        return TIME_KEEP_LIVE_INTERVAL;
    }

    public static String getPassword() {
        return PASSWORD;
    }

    public static String getPublicTopicName() {
        return PUBLIC_TOPIC_NAME;
    }

    public static String getServerURI() {
        return BrireTixConfiguration.getMqttUrl(); // read on each connect: the setting may change after start (tests)
    }

    public static int getTimeOutInterval() {
        return TIME_CONNECT_OUT_INTERVAL;
    }

    public static String getUserName() {
        return USERNAME;
    }

    public static String getUserTopicName(long userId) {
        // The decimal user id is MD5-hashed twice before it goes into the topic, e.g. userId 42
        // becomes md5(md5("42")) in place of %s.
        return String.format(USER_TOPIC_NAME, MD5.toMd5(MD5.toMd5(String.valueOf(userId))));
    }

}
