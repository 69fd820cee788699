/*
 * Parses the reply to buying a car into a StoreBean. Its buyCarBean always exists and, on success
 * with a userCar object, holds that car's ExpiresTime as days.
 */
package com.qualator.global.briretix.parse.impl;

import com.qualator.global.briretix.bean.StoreBean;
import com.qualator.global.briretix.parse.BrireTixMasterParser;
import com.qualator.global.briretix.parse.BrireTixParserManager;

import org.json.JSONObject;

public class StoreBuyCarBackParse extends BrireTixMasterParser<StoreBean> {
	@Override
	public StoreBean parse(JSONObject jsonObject) throws Exception {
		StoreBean bean = new StoreBean();
		// Created before error parsing, so callers can read buyCarBean even on an error response.
		bean.buyCarBean = new StoreBean.StoreBuyCarBean();
		BrireTixParserManager.checkSession(jsonObject);
		BrireTixParserManager.parseErrorAndMessage(bean, jsonObject);
		if (bean.errorCode == 0) {
			JSONObject userCarObject = jsonObject.optJSONObject("userCar");
			if (userCarObject != null) {
				bean.buyCarBean.userCar = new StoreBean.StoreUserCar();
				bean.buyCarBean.userCar.days = userCarObject.optString("ExpiresTime");
			}
		}
		return bean;
	}
}
