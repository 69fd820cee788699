/*
 * Opens the login screen and gates actions on a stored login id. The shorter overloads of
 * startUserLogonActivity and checkLogin all pass through to the three-argument forms, so the
 * defaults are to ask for a result and pass no extra bundle. checkLogin reads the id from
 * preferences and launches the login screen, then returns false, only when that id is empty.
 */
package com.qualator.global.briretix.ui.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.share.BrireTixPreferences;
import com.qualator.global.briretix.ui.activity.UserLogonEntryActivity;

/** 
 * 登录管理类
 */
public class LoginManager {
    
    /** 跳转登陆界面的requestCode */
    public static final int LOGIN_RESULT_CODE = 100;
    
    /**
     * 跳转登陆页面的静态方法（需要返回数据）
     * @param activity
     */
    public static void startUserLogonActivity(Activity activity) {
        
        startUserLogonActivity(activity, true);
    }
    
    /**
     * 跳转登陆页面的静态方法
     * @param activity
     * @param isNeedResult
     */
    public static void startUserLogonActivity(Activity activity, final boolean isNeedResult) {
        
        startUserLogonActivity(activity, null, isNeedResult);
    }
    
    /**
     * 跳转登陆页面的静态方法
     * @param activity
     * @param bundle
     * @param isNeedResult
     */
    public static void startUserLogonActivity(Activity activity, Bundle bundle, final boolean isNeedResult) {
        
        Intent intent = new Intent(activity, UserLogonEntryActivity.class);
       
        // A null bundle adds no extra, so the login screen then finds no "intent_data" key at all.
        if(bundle != null){
            
            intent.putExtra("intent_data", bundle);
        }
        
        if (isNeedResult) {
            
            activity.startActivityForResult(intent, LOGIN_RESULT_CODE);
            
        } else {
            
            activity.startActivity(intent);
        }
        
        // Runs after either kind of start, so the login screen slides in with these animations
        // instead of the default transition.
        activity.overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
        
    }
    
    /**
     * 查看是否已登录
     * @param activity   -如果用户未登录，则跳转到登录页面
     * @return
     */
    public static boolean checkLogin(Activity activity) {
        
        return checkLogin(activity, null, true);
    }
   
    /**
     * 查看是否已登录
     * @param activity
     * @param bundle
     * @param isNeedResult
     * @return
     */
    public static boolean checkLogin(Activity activity, Bundle bundle, boolean isNeedResult) {
        
        // Logged in means the preferences hold a non-empty id; null and "" both count as logged
        // out.
        boolean isLogin = !TextUtils.isEmpty(BrireTixPreferences.getInstance().getBDID());
        
        //如果用户未登录，则跳转到登录页面
        if (!isLogin) {
            
            startUserLogonActivity(activity, bundle, isNeedResult);
        }
        
        // False always means the login screen has just been opened, so callers should drop the
        // action they were guarding.
        return isLogin;
    }
    
}
