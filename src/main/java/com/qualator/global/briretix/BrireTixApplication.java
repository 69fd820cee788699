/*
 * Sets up process-wide services when the app starts and keeps a static reference to the
 * application context. onCreate stores that context first. It then initializes Fresco image
 * loading, the video player keys, social tools, the HTTP layer, BatSDK with its native crash
 * handler, the saved locale and the AppsFlyer manager, in that order. initHttp and crabSetting
 * both read the stored user id from the BrireTixPreferences singleton. Configuration changes are
 * passed to the preferences so the language setting follows them.
 */
package com.qualator.global.briretix;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.baidu.batsdk.BatSDK;
import com.baidu.cyberplayer.core.BVideoView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.qualator.global.briretix.fun.manager.BrireTixAppsFlyerManager;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.share.BrireTixPreferences;
import com.qualator.global.briretix.tools.BrireTixConfiguration;
import com.qualator.global.briretix.tools.SocialTools;
import com.qualator.global.http.BrireTixHttpConstant;

public class BrireTixApplication extends Application {

    /**
     * Set in onCreate, so it is null until onCreate has run.
     */
    private static Context mContext;

    private void crabSetting() {
        BatSDK.init(this, "YOUR_BATSDK_APP_KEY");
        BatSDK.setCollectScreenshot(true);
        BatSDK.setUserName(String.valueOf(BrireTixPreferences.getInstance().getUserId()));
        // Test-server builds report under the "alpha" channel and turn on debug mode; other builds
        // report the product code from configuration.
        BatSDK.setChannel(BrireTixConfiguration.isTestServer() ?
                "alpha" : BrireTixConfiguration.getPcode());
        BatSDK.setDebugMode(BrireTixConfiguration.isTestServer());
        BatSDK.setSendPrivacyInformation(true);
        PackageManager pm = getPackageManager();
        // If the app's own package is not found, the error is ignored and no version name is set.
        try {
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            BatSDK.setAppVersionName(pi.versionName + ":"
                    + BrireTixConfiguration.getCountry());
        } catch (PackageManager.NameNotFoundException e) {
        }
        BatSDK.openNativeCrashHandler();
    }

    public static Context getContext() {
        return mContext;
    }

    private void initHttp(){
        BrireTixPreferences preference = BrireTixPreferences.getInstance();
        long userId = preference.getUserId();
        String bdId = preference.getBDID();

        // The API gets the user identity only when a nonzero user id and a non-empty BDID are both
        // stored; otherwise it is not initialized here.
        if (0 != userId && !TextUtils.isEmpty(bdId)) {
            BrireTixHttpApi.init(String.valueOf(preference.getUserId()), preference.getBDID());
        }

        // The CPU value is worked out once and cached in preferences, so later launches reuse the
        // stored value.
        if (TextUtils.isEmpty(preference.getCpu())) {
            preference.setCpu();
        }
        BrireTixHttpApi.setCpu(preference.getCpu());//CPU类型设置

        BrireTixHttpConstant.setDebug(BrireTixConfiguration.isDebug());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        BrireTixPreferences.getInstance()
                .changeLanguage(new Configuration(newConfig));
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before any other setup, so getContext() already returns this instance during
        // the calls below.
        mContext = this;

        Fresco.initialize(this);
        BVideoView.setAKSK("YOUR_CYBERPLAYER_AK", "YOUR_CYBERPLAYER_SK");

        //SDK 初始化
        SocialTools.init();

        // initHttp runs before crabSetting, and both read the user id from preferences.
        initHttp();

        crabSetting();

        //设置多语言
        BrireTixPreferences.getInstance().initLocaleLanguage();
        BrireTixAppsFlyerManager.setContext(getApplicationContext());
        BrireTixAppsFlyerManager.setUniqueKey();
        BrireTixAppsFlyerManager.parmasGet(this);
    }
}
