/*
 * Turns a reply's JSON text into a BaiduPassBean. It reads message.status and message.errorCode,
 * the raw text, and the optional userInfo and authInfo blocks, each through the base parser's
 * defaulting getters.
 */
package com.garviria.pass.parser;

import com.garviria.pass.bean.BaiduPassBean;

import org.json.JSONObject;

public class BaiduPassParser extends BaiduPassBaseParser<BaiduPassBean> {
	@Override
	public BaiduPassBean parse(String json) {
		BaiduPassBean baseBean = new BaiduPassBean();
		try {
			JSONObject mJsonObject = new JSONObject(json);
			// Without a message object, status stays 0, which getStatus reports as true. A message
			// without a status key sets -1, which reports false.
			if (mJsonObject.has("message")) {
				JSONObject messageObject = getJSONObject(mJsonObject, "message");
				baseBean.status = getInt(messageObject, "status");
				baseBean.errorCode = getInt(messageObject, "errorCode");
			}
			// This is set only after the text parses as a JSON object, so invalid JSON leaves data
			// null.
			baseBean.data = json;
			if (has(mJsonObject, "userInfo")) {
				BaiduPassBean.UserInfo userInfo = new BaiduPassBean.UserInfo();
				JSONObject userInfoObj = getJSONObject(mJsonObject, "userInfo");
				userInfo.bduss = getString(userInfoObj, "bduss");
				userInfo.uid = getInt(userInfoObj, "uid");
				// The bean's name comes from the "displayname" key.
				userInfo.name = getString(userInfoObj, "displayname");
				userInfo.newRegister = getBoolean(userInfoObj, "newRegister");
				baseBean.userInfo = userInfo;
			}
			if (has(mJsonObject, "authInfo")) {
				BaiduPassBean.AuthInfo authInfo = new BaiduPassBean.AuthInfo();
				JSONObject authInfoObj = getJSONObject(mJsonObject, "authInfo");
				authInfo.authCode = getString(authInfoObj, "authCode");
				authInfo.pnum = getString(authInfoObj, "pnum");
				baseBean.authInfo = authInfo;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseBean;
	}

}
