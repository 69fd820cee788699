/*
 * Parses a user-card response. The error fields are read into a separate BaseBean and the user
 * from data via the manager, then the error code and message are copied onto the returned
 * UserBean.
 */
package com.qualator.global.briretix.parse.impl;

import com.qualator.global.briretix.bean.BaseBean;
import com.qualator.global.briretix.bean.UserBean;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.parse.BrireTixMasterParser;
import com.qualator.global.briretix.parse.BrireTixParserManager;

import org.json.JSONObject;

public class UserCardParser extends BrireTixMasterParser<UserBean> {
	
	private static final String TAG = "VisitorParse";

	@Override
	public UserBean parse(JSONObject jsonObject) throws Exception {
		Console.debug(TAG, jsonObject.toString());
		BaseBean baseBean = new BaseBean();
		// A default UserBean is kept so the error fields can still be copied when data is absent
		// or parsing fails.
		UserBean bean = new UserBean();
		try {
			BrireTixParserManager.checkSession(jsonObject);
			BrireTixParserManager.parseErrorAndMessage(baseBean, jsonObject);
			if (baseBean.errorCode == 0) {
				if (jsonObject.has("data")) {
					JSONObject user = jsonObject.optJSONObject("data");
					bean = BrireTixParserManager.userCardParse(user);
				}
			}
		} catch (Exception e) {
			Console.printThrowable(e);
		}
		// Runs after the catch, so the returned bean carries the response's error code and message
		// even after a logged failure.
		bean.errorCode = baseBean.errorCode;
		bean.errorMessage = baseBean.errorMessage;
		return bean;
	}
}
