/*
 * Static helpers for checking a password's length and characters, and for mapping a numeric error
 * code to a Chinese message for the user.
 */
package com.garviria.pass.tools;

import java.util.regex.Pattern;

public class BaiduPassTools {
	/**
	 * Bounds are inclusive: 6 and 16 characters pass, 5 and 17 fail. A null password throws
	 * NullPointerException.
	 */
	public static boolean isPasswdLengthSuit(String password) {
		return password.length() >= 6 && password.length() <= 16;
	}

	public static boolean isPasswdFormatSuit(String password) {
		// The set allows digits, ASCII letters, "_" and the listed punctuation; a space, "&", "-",
		// "[", "]", "<", ">" or a backslash makes it fail. Because of "*", an empty string
		// matches, so the length check is what rejects it.
		Pattern p = Pattern.compile("^[0-9A-Za-z_`!~@#$%^*+=,.?;'\":)(}{\\/\\|]*$");
		return p.matcher(password).matches();
	}

	/**
	 * Codes not listed, such as 7, 11, 12 or the -1 that getInt gives for a missing errorCode,
	 * fall to the default message. Some codes share one message: 5 and 9, 25 and 41, 34 and 55, 44
	 * and 49.
	 */
	public static String getErrorDescription(int errorCode) {
		String msg = "";
		switch (errorCode) {
		case 0:
			msg = "成功";
			break;
		case 1:
			msg = "邮箱为空";
			break;
		case 2:
			msg = "手机号为空";
			break;
		case 3:
			msg = "手机号不合法";
			break;
		case 4:
			msg = "邮箱登录失败";
			break;
		case 5:
			msg = "已被注册";
			break;
		case 6:
			msg = "国家为空";
			break;
		case 8:
			msg = "邮箱不合法";
			break;
		case 9:
			msg = "已被注册";
			break;
		case 10:
			msg = "密码为空";
			break;
		case 13:
			msg = "发送邮箱验证码失败";
			break;
		case 14:
			msg = "vcode为空";
			break;
		case 15:
			msg = "注册信息写入失败（服务器原因）";
			break;
		case 16:
			msg = "vcode过期";
			break;
		case 17:
			msg = "vocde不匹配";
			break;
		case 19:
			msg = "发送验证码失败";
			break;
		case 20:
			msg = "redis存储验证码失败";
			break;
		case 21:
			msg = "新密码为空";
			break;
		case 25:
			msg = "更新密码时服务器失败";
			break;
		case 28:
			msg = "更新头像失败";
			break;
		case 30:
			msg = "bduss为空";
			break;
		case 31:
			msg = "bduss反解uid失败";
			break;
		case 32:
			msg = "登录失败";
			break;
		case 33:
			msg = "更新用户信息失败";
			break;
		case 34:
			msg = "获取用户信息失败";
			break;
		case 35:
			msg = "两次输入密码不匹配";
			break;
		case 38:
			msg = "超过了每日最大次数（20）";
			break;
		case 39:
			msg = "上传失败";
			break;
		case 40:
			msg = "登录超时";
			break;
		case 41:
			msg = "更新密码时服务器失败";
			break;
		case 42:
			msg = "旧密码错误";
			break;
		case 43:
			msg = "写入用户信息失败（服务器原因）";
			break;
		case 44:
			msg = "重新输入密码为空";
			break;
		case 47:
			msg = "用户为第三方登录，此接口不返回信息";
			break;
		case 48:
			msg = "接入业务线为空";
			break;
		case 49:
			msg = "重新输入密码为空";
			break;
		case 50:
			msg = "权限校验码超时或不匹配";
			break;
		case 51:
			msg = "权限校验码为空";
			break;
		case 53:
			msg = "参数错误";
			break;
		case 54:
			msg = "获取ACCESS_TOKEN失败";
			break;
		case 55:
			msg = "获取用户信息失败";
			break;
		case 56:
			msg = "登录PASSPORD失败（暗绑定）";
			break;
		case 57:
			msg = "手机号未注册";
			break;
		case 58:
			msg = "头像为空";
			break;
		default:
			msg = "未知错误";
			break;
		}
		return msg;
	}
}
