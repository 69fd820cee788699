/*
 * Static helpers for the phone registration and password flows. The check methods validate form
 * input locally, show a short toast naming the first problem, and return whether the caller may go
 * on. The handle methods map a numeric error code from the server to a toast message, falling back
 * to a generic failure text for codes they do not list. No state is kept, and each method takes a
 * Context or Activity for showing the toast.
 */
package com.qualator.global.briretix.ui.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qualator.global.briretix.R;

/**
 * 注册管理
 * 
 */
public class RegisterManager
{
    /**
     * 手机号不可用
     */
    public static final int ERROR_CODE_PHONE_ILLEGAL = 3;
    
    /**
     * 手机号被占用
     */
    public static final int ERROR_CODE_PHONE_OCCUPIED = 9;
    
    /**
     * 发送次数超过限制
     */
    public static final int ERROR_CODE_EXCEED_COUNT = 38;
    
    /**
     * 验证码过期
     */
    public static final int ERROR_CODE_VERIFY_EXCEED = 16;
    
    /**
     * 验证码不匹配
     */
    public static final int ERROR_CODE_VERIFY_NO_MATCH = 17;
    
    /**
     * 发送短信失败
     */
    public static final int ERROR_CODE_SEND_FAIL = 0x13;
    
    /**
     * 存储短信失败
     */
    public static final int ERROR_CODE_STORAGE_FAIL = 0x14;
    
    /**
     * Hex codes are compared as plain ints: 0x2e is 46, 0x32 is 50 and 0x39 is 57, while the send
     * and storage codes above are 19 and 20.
     */
    public static final int ERROR_CODE_PASSWORD_NO_MATCH = 0x2e; // 密码不匹配
    
    public static final int ERROR_CODE_PASSWORD_AUTH_NO_MATCH = 0x32; // 身份信息校验失败
    
    public static final int ERROR_CODE_ACCOUNT_NOT_EXIST = 0x39; // 忘记密码时短信验证码回传，手机号没有注册过。
    
    // INTENT_ACTION_REGIST表示新用户注册流程；INTENT_ACTION_FIND_PASSWORD表示找回密码/更改密码流程
    public static final String INTENT_ACTION_REGIST = "intent_action_regist";
    
    public static final String INTENT_ACTION_FIND_PASSWORD = "intent_action_find_password";
    
    /**
     * 校验手机号码
     */
    public static boolean checkPhoneNum(Context context, String phoneNum)
    {
        // Only emptiness is tested (null or length zero, per TextUtils.isEmpty), so any non-empty
        // text such as "abc" passes; format and digit count are not checked here.
        boolean ret = true;
        if (TextUtils.isEmpty(phoneNum))
        {
            ret = false;
        }
        
        if (!ret)
        {
            Toast.makeText(context, R.string.register_phone_num_tips, Toast.LENGTH_SHORT).show();
        }
        
        return ret;
    }
    
    /**
     * 校验手机号码和验证码
     * 
     */
    public static boolean checkPhoneNumAndVerify(Context context, String phoneNum, String verifyCode)
    {
        // Fields are checked in order and only the first empty one gets a toast; ret becomes true
        // only when both strings are non-empty.
        boolean ret = false;
        
        if (TextUtils.isEmpty(phoneNum))
        {
            Toast.makeText(context, R.string.register_phone_num_tips, Toast.LENGTH_SHORT).show();
        }
        else if (TextUtils.isEmpty(verifyCode))
        {
            Toast.makeText(context, R.string.register_verify_code_tips, Toast.LENGTH_SHORT).show();
        }
        else
        {
            ret = true;
        }
        
        return ret;
    }
    
    /**
     * 验证密码
     */
    public static boolean checkPassword(Context context, String password, String passwordConfirm)
    {
        // Checks stop at the first failure, each with its own toast: empty password, then length,
        // then empty confirmation, then mismatch, then the shared rule check.
        if (TextUtils.isEmpty(password))
        {
            Toast.makeText(context, R.string.register_password_pwd_null, Toast.LENGTH_SHORT)
                .show();
            return false;
        }
        
        int length = password.length();
        // The allowed length is 6 to 14 characters inclusive: 5 fails, 6 and 14 pass, 15 fails.
        if (length < 6 || length > 14)
        {
            Toast.makeText(context, R.string.register_password_length_fail, Toast.LENGTH_SHORT)
                .show();
            return false;
        }
        
        if (TextUtils.isEmpty(passwordConfirm))
        {
            Toast.makeText(context, R.string.register_password_pwd_again_null, Toast.LENGTH_SHORT)
                .show();
            return false;
        }
        
        if (!password.equals(passwordConfirm))
        {
            Toast.makeText(context, R.string.register_password_pwd_no_match, Toast.LENGTH_SHORT)
                .show();
            return false;
        }
        
        // Runs only once the two entries are known to be equal, so checking the confirmation is
        // the same as checking the password.
        int ret = UserLogonManager.checkPassword(passwordConfirm);
        if (ret != UserLogonManager.CHECK_SUCCESS)
        {
            // The non-success code goes to the int overload of Toast.makeText, so it is used
            // directly as the string resource id of the message.
            Toast.makeText(context, ret, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    
    /**
     * 根据状态码处理获取验证码
     */
    public static void handleGetVerityCodeByState(Context context, int errorCode)
    {
        // Default message, kept for the send-failure and storage-failure codes, whose branches are
        // empty, and for any code not listed.
        int text = R.string.register_get_verity_code_fail;
        if (ERROR_CODE_PHONE_ILLEGAL == errorCode)
        {
            text = R.string.register_tips_fail_phone_illegal; // 手机号不可用
        }
        else if (ERROR_CODE_EXCEED_COUNT == errorCode)
        {
            text = R.string.register_tips_fail_exceed_count; // 发送次数超过上限
        }
        else if (ERROR_CODE_SEND_FAIL == errorCode)
        {
            // 使用默认提示
        }
        else if (ERROR_CODE_STORAGE_FAIL == errorCode)
        {
            // 使用默认提示
        }
        else if (ERROR_CODE_ACCOUNT_NOT_EXIST == errorCode)
        {
            text = R.string.modify_password_account_not_exist;
        }
        
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * 根据状态码提示注册手机号失败信息
     */
    public static void handleRegistPhoneNumByState(Context context, int errorCode)
    {
        // Generic failure text for any code other than the four listed below.
        int text = R.string.register_phone_num_fail;
        if (ERROR_CODE_PHONE_ILLEGAL == errorCode)
        {
            text = R.string.register_phone_num_illegal; // 手机号不可用
        }
        else if (ERROR_CODE_PHONE_OCCUPIED == errorCode)
        {
            text = R.string.register_phone_num_occupied; // 手机号已注册
        }
        else if (ERROR_CODE_VERIFY_EXCEED == errorCode)
        {
            text = R.string.register_phone_num_verify_exceed; // 验证码失效
        }
        else if (ERROR_CODE_VERIFY_NO_MATCH == errorCode)
        {
            text = R.string.register_phone_num_verify_no_match; // 验证码不正确
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * 根据状态码提示完成注册信息
     */
    public static void handleCompleteRegistByState(Activity activity, int errorCode)
    {
        // Unlisted codes show the same generic registration failure text as
        // handleRegistPhoneNumByState.
        int text = R.string.register_phone_num_fail;
        if (ERROR_CODE_PASSWORD_NO_MATCH == errorCode)
        {
            text = R.string.register_password_pwd_no_match; // 密码不匹配
            
        }
        else if (ERROR_CODE_PHONE_OCCUPIED == errorCode)
        {
            text = R.string.register_phone_num_occupied; // 手机号已注册
            
        }
        else if (ERROR_CODE_PASSWORD_AUTH_NO_MATCH == errorCode)
        {
            text = R.string.register_password_auth_no_match; // 更换密码时的校验失败
            // Only this code closes the screen; the toast below is still requested after finish.
            activity.finish();
        }
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
    
}
