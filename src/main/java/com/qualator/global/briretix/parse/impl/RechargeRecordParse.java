/*
 * Parses a recharge-history response. After the session and error checks, a zero error code leads
 * to copying the account holder's nickname, icon and balance from data.useraccount, and to
 * building one RechargeBean for each entry of data.record.recordList. Everything is wrapped in one
 * try, so a failure is logged and the bean comes back with whatever was filled before it.
 */
package com.qualator.global.briretix.parse.impl;

import com.qualator.global.briretix.bean.RechargeRecordBean;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.parse.BrireTixMasterParser;
import com.qualator.global.briretix.parse.BrireTixParserManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description 充值记录解析
 */
public class RechargeRecordParse extends BrireTixMasterParser<RechargeRecordBean> {
	private static final String TAG = "RechargeRecordParse"; 
	
	@Override
	public RechargeRecordBean parse(JSONObject jsonObject) throws Exception {
		// Logs the whole raw response before parsing; a null argument would throw here, outside
		// the try.
		Console.debug(TAG, jsonObject.toString());
		RechargeRecordBean bean = new RechargeRecordBean();
		try {
			BrireTixParserManager.checkSession(jsonObject);
			BrireTixParserManager.parseErrorAndMessage(bean, jsonObject);
			if (bean.errorCode == 0) {
				JSONObject data = jsonObject.optJSONObject("data");
				if (data != null) {
					JSONObject useraccount = data.optJSONObject("useraccount");
					if (useraccount != null) {
						bean.userName = useraccount.optString("NickName");
						bean.imageIcon = useraccount.optString("UserIcon");
						bean.balance = useraccount.optString("Balance");
					}
					
					JSONObject record = data.optJSONObject("record");
					if (record != null) {						
						JSONArray recordList = record.optJSONArray("recordList");
						if (recordList != null) {
							// The list stays null unless recordList is present, and an empty array
							// gives an empty list.
							bean.list = new ArrayList<RechargeRecordBean.RechargeBean>();
							int len = recordList.length();
							for (int i = 0; i < len; i++) {
								// getJSONObject throws for a non-object entry; that ends the loop,
								// and the records added so far are kept.
								JSONObject item = recordList.getJSONObject(i);
								RechargeRecordBean.RechargeBean rb = new RechargeRecordBean.RechargeBean();
								// All record fields are kept as strings, and optString gives an
								// empty string for a missing key.
								rb.rcId = item.optString("RechargeRCID");
								rb.userId = item.optString("UserID");
								rb.value = item.optString("Value");
								rb.description = item.optString("Description");
								rb.time = item.optString("TimeStamp");
								rb.orderStatus = item.optString("OrderStatus");
								rb.orderId = item.optString("orderID");
								rb.method = item.optString("Method");
								rb.reCode = item.optString("ReCode");
								bean.list.add(rb);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			Console.printThrowable(e);
		}
		return bean;
	}
}
