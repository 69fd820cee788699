// Stand-in for the Baidu BatSDK (crash reporting): accepts every call and reports nothing.
package com.baidu.batsdk;

import android.app.Activity;
import android.content.Context;

public final class BatSDK {
    public static void init(Context context, String appKey) {
    }

    public static void setCollectScreenshot(boolean collect) {
    }

    public static void setUserName(String userName) {
    }

    public static void setChannel(String channel) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setSendPrivacyInformation(boolean send) {
    }

    public static void setAppVersionName(String versionName) {
    }

    public static void openNativeCrashHandler() {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
