/*
 * Parses the reply to sending gifts, reading only the error fields and, on success with a userInfo
 * object, the new balance.
 */
package com.qualator.global.briretix.parse.impl;

import com.qualator.global.briretix.bean.SendManyGiftBean;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.parse.BrireTixMasterParser;
import com.qualator.global.briretix.parse.BrireTixParserManager;

import org.json.JSONObject;

/**
 * @description 发送礼物解析器
 */
public class SendGiftParse extends BrireTixMasterParser<SendManyGiftBean> {
	
	private static final String TAG = "SendGiftParse";

	@Override
	public SendManyGiftBean parse(JSONObject jsonObject) throws Exception {
		Console.debug(TAG, jsonObject.toString());
		SendManyGiftBean bean = new SendManyGiftBean();
		try {
			BrireTixParserManager.checkSession(jsonObject);
			BrireTixParserManager.parseErrorAndMessage(bean, jsonObject);
			if (bean.errorCode == 0 && jsonObject.has("userInfo")) {
				// A missing Balance defaults to "0", giving a balance of 0. A non-numeric value
				// makes parseLong throw, which the catch logs, and balance is left unchanged.
				String balance = jsonObject.getJSONObject("userInfo").optString("Balance", "0");
				bean.balance = Long.parseLong(balance);
			}
		} catch (Exception e) {
			Console.printThrowable(e);
		}
		return bean;
	}
}
