/*
 * Parses the car purchase options into a StoreBean. On a zero error code it reads the result array
 * as monthly price entries, then the currentCar object for expiry, logo and name, and finally
 * userCar, whose ExpiresTime replaces the one taken from currentCar. No exceptions are caught
 * here, so JSON errors reach the caller.
 */
package com.qualator.global.briretix.parse.impl;

import com.qualator.global.briretix.bean.StoreBean;
import com.qualator.global.briretix.parse.BrireTixMasterParser;
import com.qualator.global.briretix.parse.BrireTixParserManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreBuyCarParse extends BrireTixMasterParser<StoreBean> {
	@Override
	public StoreBean parse(JSONObject jsonObject) throws Exception {
		StoreBean bean = new StoreBean();
		bean.buyCarBean = new StoreBean.StoreBuyCarBean();
		BrireTixParserManager.checkSession(jsonObject);
		BrireTixParserManager.parseErrorAndMessage(bean, jsonObject);
		if (bean.errorCode == 0) {
			JSONArray resultArray = jsonObject.optJSONArray("result");
			if (resultArray != null) {
				// The list is created only when result is an array, and null entries are skipped.
				bean.buyCarBean.monthList = new ArrayList<StoreBean.StoreCarMonthBean>();
				int len = resultArray.length();
				for (int i = 0; i < len; i++) {
					JSONObject object = resultArray.getJSONObject(i);
					if (object != null) {
						StoreBean.StoreCarMonthBean carMonth = new StoreBean.StoreCarMonthBean();
						carMonth.id = object.optString("ID");
						carMonth.name = object.optString("Name");
						carMonth.price = object.optString("Price");
						carMonth.nowPrice = object.optString("NowPrice");
						bean.buyCarBean.monthList.add(carMonth);
					}
				}
			}
			JSONObject carObject = jsonObject.optJSONObject("currentCar");
			if (carObject != null) {
				// Created here from currentCar. The userCar block below writes into this same
				// object rather than making its own.
				bean.buyCarBean.userCar = new StoreBean.StoreUserCar();
				bean.buyCarBean.userCar.days = carObject.optString("ExpiresTime");
				bean.buyCarBean.goodsUrl = carObject.optString("MobileLogo");
				bean.buyCarBean.googsName = carObject.optString("Name");
			}
			JSONObject userCarObject = jsonObject.optJSONObject("userCar");
			if (userCarObject != null) {
				// When both objects are present, userCar's ExpiresTime wins because it is written
				// last.
				bean.buyCarBean.userCar.days = userCarObject.optString("ExpiresTime");
			}
		}
		return bean;
	}
}
