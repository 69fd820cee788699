/*
 * Parses the reply to giving a love card. It stores the error fields and, on success, the sender's
 * remaining count read from data.ownLucky as an int.
 */
package com.qualator.global.briretix.parse.impl;

import com.qualator.global.briretix.bean.SendLoveCardBean;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.parse.BrireTixMasterParser;
import com.qualator.global.briretix.parse.BrireTixParserManager;

import org.json.JSONObject;

/**
 * @description 赠送爱心卡解析器
 */
public class SendLoveCardParse extends BrireTixMasterParser<SendLoveCardBean> {
	
	private static final String TAG = "SendLoveCardParse";

	@Override
	public SendLoveCardBean parse(JSONObject jsonObject) throws Exception {
		Console.debug(TAG, jsonObject.toString());
		SendLoveCardBean bean = new SendLoveCardBean();
		try {
			BrireTixParserManager.checkSession(jsonObject);
			BrireTixParserManager.parseErrorAndMessage(bean, jsonObject);
			if (bean.errorCode == 0) {
				
				JSONObject data = jsonObject.optJSONObject("data");
				if (null != data) {
					String ownLucky = data.optString("ownLucky");
					// A missing ownLucky gives an empty string, and that or any non-integer text
					// fails parseInt and falls back to 0. For example, "12" gives 12 while ""
					// gives 0.
					try {
						bean.ownNum = Integer.parseInt(ownLucky);
					} catch (Exception e) {
						bean.ownNum = 0;
					}
				}
			}
		} catch (Exception e) {
			Console.printThrowable(e);
		}
		return bean;
	}
}
