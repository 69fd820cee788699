/*
 * Turns a notification response into a NotificationBean. After the session check and error
 * parsing, a zero error code leads to reading data.message; each entry is parsed by the shared
 * manager and kept when non-null, and data.requestTime is read as well.
 */
package com.qualator.global.briretix.parse.impl;

import com.qualator.global.briretix.bean.NotificationBean;
import com.qualator.global.briretix.parse.BrireTixMasterParser;
import com.qualator.global.briretix.parse.BrireTixParserManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationParser extends BrireTixMasterParser<NotificationBean> {
	@Override
	public NotificationBean parse(JSONObject jsonObject) throws Exception {
		NotificationBean bean = new NotificationBean();
		BrireTixParserManager.checkSession(jsonObject);
		BrireTixParserManager.parseErrorAndMessage(bean, jsonObject);
		if (bean.errorCode == 0) {
			JSONObject message = jsonObject.optJSONObject("data");
			// The list is created for every zero-code response, so callers get an empty list
			// rather than null when data or its message array is absent.
			bean.messages = new ArrayList<NotificationBean.NotifyMessage>();
			if (message != null) {
				JSONArray array = message.optJSONArray("message");
				if (array != null) {
					int len = array.length();
					for (int i = 0; i < len; i++) {
						NotificationBean.NotifyMessage notify = BrireTixParserManager.parseNotification(array.getJSONObject(i));
						// Entries for which the manager returns null are skipped, so the list may
						// be shorter than the JSON array.
						if (notify != null) {
							bean.messages.add(notify);
						}
					}
				}
				// optLong gives 0 when requestTime is missing.
				bean.requestTime = message.optLong("requestTime");
			}
		}
		return bean;
	}
}
