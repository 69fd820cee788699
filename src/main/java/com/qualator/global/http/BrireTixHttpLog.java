/*
 * Writes messages to the Android log under the shared LOG tag only while isDebug is true, Err at
 * error level and Log at debug level, printing null as text.
 */
package com.qualator.global.http;

import android.util.Log;

/**
 * BrireTix HTTP基础Log输出专用类
 * 
 * 当{@link BrireTixHttpConstant#isDebug}为真时, 才在控制台打印Log信息.
 * 
 */
public final class BrireTixHttpLog {

    public static void Err(String msg) {

        if (BrireTixHttpConstant.isDebug) {
            Log.e(BrireTixHttpConstant.LOG, msg == null ? "null" : msg);
        }
    }

    public static void Log(String msg) {

        if (BrireTixHttpConstant.isDebug) {
            Log.d(BrireTixHttpConstant.LOG, msg == null ? "null" : msg);
        }
    }
}
