package com.qualator.global.http;

/**
 * BrireTixHttp基础常量
 * 
 */
public final class BrireTixHttpConstant {

    // 设置为true将在控制台打印Log
    public static boolean isDebug = false;

    // 调试所用的Log关键字
    public static final String LOG = "BrireTixHttpApi";

    // 连接超时
    public static final int CONNECT_TIMEOUT = 10000;

    // 读取超时
    public static final int READ_TIMEOUT = 10000;

    /**
     * Switches logging for all BrireTix HTTP classes at once. isDebug is public and can also be
     * written directly.
     */
    public static void setDebug(boolean bIsDebug) {

        isDebug = bIsDebug;
    }

}
