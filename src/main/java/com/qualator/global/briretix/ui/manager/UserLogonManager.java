/*
 * Static checks for login input: account, email format and password, each returning either
 * CHECK_SUCCESS or the string resource of the message to show. handleUserLogonByState turns a
 * server status code into one toast, and the trailing constants name login modes and status codes.
 */
package com.qualator.global.briretix.ui.manager;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qualator.global.briretix.R;

import java.util.regex.Pattern;

/**
 * login function manager, The interface of the user data processing
 */
public class UserLogonManager {

	/**
	 * TextUtils.isEmpty treats null as empty, so null gives false.
	 */
	public static boolean checkAccount(String account) {
		return !TextUtils.isEmpty(account);
	}

	public static boolean isAccountMatcher(String str) {
		String format = "^(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w{2,3}){1,3})$";
		return Pattern.compile(format).matcher(str).matches();
	}

	/**
	 * Returns 0 on success, else a string id; Android resource ids are never 0, so callers can
	 * test against CHECK_SUCCESS.
	 */
	public static int checkEmailAccount(String account) {
		int resId = CHECK_SUCCESS;
		if (TextUtils.isEmpty(account)) {
			resId = R.string.user_logon_tips_check_account_null;
		} else if (!isAccountMatcher(account)) {
			resId = R.string.user_logon_tips_fail_email_illegal;
		}
		return resId;
	}

	/**
	 * Bounds are inclusive: 6 and 14 pass, 5 and 15 fail; a null password throws here.
	 */
	public static boolean checkLengthPassword(String password) {
		int length = password.length();
		return length >= 6 && length <= 14;
	}

	/**
	 * Checks run in order, so null or empty never reaches the length and character checks.
	 */
	public static int checkPassword(String password) {
		int resId = CHECK_SUCCESS;
		if (TextUtils.isEmpty(password)) {
			resId = R.string.user_logon_tips_check_password_null;
		} else if (!checkLengthPassword(password)) {
			resId = R.string.check_password_length_error;
		} else if (!isLegalFormat(password)) {
			resId = R.string.check_password_match_error;
		}
		return resId;
	}

	/**
	 * Unknown email and unknown phone both show the shared account-or-password message; any
	 * unlisted code shows the general failure text.
	 */
	public static void handleUserLogonByState(Context context, int statesCode) {
		int resId = R.string.user_logon_tips_account_or_password_fail;

		if (ERROR_CODE_EMAIL_ILLEGAL == statesCode) {
		    resId = R.string.user_logon_tips_fail_email_illegal;
		} else if (ERROR_CODE_EMAIL_NO_EXSIT == statesCode) {
		    resId = R.string.user_logon_tips_account_or_password_fail;
		} else if (ERROR_CODE_PHONE_ILLEGAL == statesCode) {
		    resId = R.string.user_logon_tips_fail_phone_illegal;
		} else if (ERROR_CODE_PHONE_NO_EXSIT == statesCode) {
		    resId = R.string.user_logon_tips_account_or_password_fail;
		} else {
		    resId = R.string.user_logon_tips_fail;
		}
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();

	}
    
    public static boolean isLegalFormat(String str) {
        // The star also matches an empty string; space and characters such as & or - are rejected.
        String fegleRegex = "^[0-9A-Za-z_`!~@#$%^*+=,.?;'\":)(}{\\/\\|]*$";
        return Pattern.compile(fegleRegex).matcher(str).matches();
    }

	public static final String LOGON_MODE_EMAIL = "email";
	public static final String LOGON_MODE_PHONE = "phone";
	public static int ERROR_CODE_ACCOUNT_NULL = 1;
	public static int ERROR_CODE_PHONE_ILLEGAL = 3;
	public static int ERROR_CODE_EMAIL_ILLEGAL = 8;
	public static int ERROR_CODE_PHONE_NO_EXSIT = 11;
	public static int ERROR_CODE_EMAIL_NO_EXSIT = 4;
	public static int ERROR_CODE_LOGIN_FAIL = 32;
	public static final int CHECK_SUCCESS = 0;
	public static final String FROM_PAGE_HOME_PAGE = "from_page_home_page";
}
