/*
 * Parses the VIP store page into two lists of StoreVipBean from the result object: goodList holds
 * the purchasable items and privilegeList the privileges. Both lists reuse one bean type with
 * different fields filled, so a reader must know which list an entry came from. Each list stays
 * null when its array is missing, and nothing is caught.
 */
package com.qualator.global.briretix.parse.impl;

import com.qualator.global.briretix.bean.StoreBean;
import com.qualator.global.briretix.parse.BrireTixMasterParser;
import com.qualator.global.briretix.parse.BrireTixParserManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreInfoParse extends BrireTixMasterParser<StoreBean> {
	@Override
	public StoreBean parse(JSONObject jsonObject) throws Exception {
		StoreBean bean = new StoreBean();
		BrireTixParserManager.checkSession(jsonObject);
		BrireTixParserManager.parseErrorAndMessage(bean, jsonObject);
		if (bean.errorCode == 0) {
			JSONObject result = jsonObject.optJSONObject("result");
			if (result != null) {
				JSONArray goodList = result.optJSONArray("goodList");
				if (goodList != null) {
					bean.goodList = new ArrayList<StoreBean.StoreVipBean>();
					int len = goodList.length();
					for (int i = 0; i < len; i++) {
						JSONObject object = goodList.getJSONObject(i);
						if (object != null) {
							StoreBean.StoreVipBean vipBean = new StoreBean.StoreVipBean();
							vipBean.price = object.optString("Price");
							vipBean.nowPrice = object.optString("NowPrice");
							vipBean.discount = object.optString("Discount");
							vipBean.priceIconUrl = object.optString("Logo");
							// The item's Name is stored in time, not in title.
							vipBean.time = object.optString("Name");
							vipBean.id = object.optString("ID");
							vipBean.subId = object.optString("GroupID");
							bean.goodList.add(vipBean);
						}
					}
				}
				JSONArray privilegeList = result.optJSONArray("privilegeList");
				if (privilegeList != null) {
					bean.privilegeList = new ArrayList<StoreBean.StoreVipBean>();
					int len = privilegeList.length();
					for (int i = 0; i < len; i++) {
						JSONObject object = privilegeList.getJSONObject(i);
						if (object != null) {
							StoreBean.StoreVipBean vipBean = new StoreBean.StoreVipBean();
							// For privileges, Name goes to title and Value to price, while
							// discount, nowPrice and time stay unset.
							vipBean.title = object.optString("Name");
							vipBean.price = object.optString("Value");
							vipBean.explainIcon = object.optString("Icon");
							vipBean.tips = object.optString("Description");
							// PrivilegeID and TypeID fill the same id and subId fields that goods
							// fill with ID and GroupID.
							vipBean.id = object.optString("PrivilegeID");
							vipBean.subId = object.optString("TypeID");
							bean.privilegeList.add(vipBean);
						}
					}
				}
			}
		}
		return bean;
	}
}
