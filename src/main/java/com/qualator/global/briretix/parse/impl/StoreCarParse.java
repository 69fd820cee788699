/*
 * Parses the store's car catalogue: on a zero error code, each object in result.carList becomes a
 * StoreCarBean with an id, logo URL, name and special-info text. carList stays null when result or
 * carList is missing, and is empty for an empty array. No exceptions are caught.
 */
package com.qualator.global.briretix.parse.impl;

import com.qualator.global.briretix.bean.StoreBean;
import com.qualator.global.briretix.parse.BrireTixMasterParser;
import com.qualator.global.briretix.parse.BrireTixParserManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreCarParse extends BrireTixMasterParser<StoreBean> {
	@Override
	public StoreBean parse(JSONObject jsonObject) throws Exception {
		StoreBean bean = new StoreBean();
		BrireTixParserManager.checkSession(jsonObject);
		BrireTixParserManager.parseErrorAndMessage(bean, jsonObject);
		if (bean.errorCode == 0) {
			JSONObject resultObj = jsonObject.optJSONObject("result");
			if (resultObj != null) {
				JSONArray carListObject = resultObj.optJSONArray("carList");
				if (carListObject != null) {
					bean.carList = new ArrayList<StoreBean.StoreCarBean>();
					int len = carListObject.length();
					for (int i = 0; i < len; i++) {
						JSONObject object = carListObject.getJSONObject(i);
						if (object != null) {
							StoreBean.StoreCarBean carBean =  new StoreBean.StoreCarBean();
							carBean.id = object.optString("ID");
							carBean.goodsUrl = object.optString("MobileLogo");
							carBean.name = object.optString("Name");
							// SpecialInfo is stored as the description.
							carBean.description = object.optString("SpecialInfo");
							bean.carList.add(carBean);
						}
					}
				}
			}
		}
		return bean;
	}
}
