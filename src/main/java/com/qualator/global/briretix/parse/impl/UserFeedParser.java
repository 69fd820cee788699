/*
 * Parses a user's profile page together with its feed. On a zero error code, the user fields come
 * from data.profile.userInfo, the remind and follow flags from profile, and each feed entry is
 * turned into a clip by the manager. No exceptions are caught.
 */
package com.qualator.global.briretix.parse.impl;

import com.qualator.global.briretix.bean.UserFeedBean;
import com.qualator.global.briretix.parse.BrireTixMasterParser;
import com.qualator.global.briretix.parse.BrireTixParserManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserFeedParser extends BrireTixMasterParser<UserFeedBean> {
	@Override
	public UserFeedBean parse(JSONObject jsonObject) throws Exception {
		UserFeedBean bean = new UserFeedBean();
		BrireTixParserManager.checkSession(jsonObject);
		BrireTixParserManager.parseErrorAndMessage(bean, jsonObject);
		if (bean.errorCode == 0) {
			JSONObject data = jsonObject.optJSONObject("data");
			if (data != null) {
				JSONObject profile = data.optJSONObject("profile");
				if (profile != null) {
					JSONObject userInfo = profile.optJSONObject("userInfo");
					if (userInfo != null) {
						bean.headImage = userInfo.optString("UserIcon");
						bean.name = userInfo.optString("NickName");
						bean.followNum = userInfo.optString("followingNum");
						bean.fansNum = userInfo.optString("fansNum");
						bean.isBanned = userInfo.optString("IsBanned");
						bean.isLive = userInfo.optString("isLive");
						bean.roomImage = userInfo.optString("RoomImg");
						// RoomId is read as an int and becomes 0 when missing, while the other
						// user fields are strings.
						bean.roomId = userInfo.optInt("RoomId");
						bean.sex = userInfo.optString("gender");
						bean.news = userInfo.optString("News");
						bean.wealthLevelIcon = userInfo.optString("WealthLevelIcon");
						bean.incomeLevelIcon = userInfo.optString("IncomeLevelIcon");
					}
					// These flags are read from profile itself, so they are set even without
					// userInfo; missing ones give 0.
					bean.isRemind = profile.optInt("isRemind");
					bean.isFollow = profile.optInt("isFollow");
				}
				JSONArray feed = data.optJSONArray("feed");
				// clips is non-null whenever data exists, and empty when there is no feed array.
				bean.clips = new ArrayList<>();
				if (feed != null) {
					int len = feed.length();
					for (int i = 0; i < len; i++) {
						// optJSONObject gives null for a non-object entry, and that null is passed
						// to the manager as it is.
						bean.clips.add(BrireTixParserManager.parseClipsDynamic(feed.optJSONObject(i)));
					}
				}
			}
		}
		return bean;
	}
}
