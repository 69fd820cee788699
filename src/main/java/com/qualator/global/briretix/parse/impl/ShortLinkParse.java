/*
 * Parses a short-link response into an AnchorListBean whose list holds at most one anchor, built
 * by the manager from data.recommend. The error fields are parsed but not checked, so the anchor
 * is read whatever the error code is.
 */
package com.qualator.global.briretix.parse.impl;

import com.qualator.global.briretix.bean.AnchorListBean;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.parse.BrireTixMasterParser;
import com.qualator.global.briretix.parse.BrireTixParserManager;

import java.util.ArrayList;

import org.json.JSONObject;

public class ShortLinkParse extends BrireTixMasterParser<AnchorListBean> {
	
	private static final String TAG = "ShortLinkParse";
	@Override
	public AnchorListBean parse(JSONObject jsonObject) throws Exception {
		AnchorListBean bean = new AnchorListBean();
		BrireTixParserManager.checkSession(jsonObject);
		try {
			BrireTixParserManager.parseErrorAndMessage(bean, jsonObject);
			if (jsonObject.has("data")) {
				JSONObject data = jsonObject.getJSONObject("data");
				if (data != null && data.has("recommend")) {
					JSONObject recommend = data.optJSONObject("recommend");
					if (recommend != null) {
						// The list is created only when recommend is an object; otherwise anchors
						// is left untouched.
						bean.anchors = new ArrayList<>();
						bean.anchors.add(BrireTixParserManager.anchorParse(recommend));
					}
				}
			}
		} catch (Exception e) {
			// Exceptions after the session check are logged, and the partly filled bean is
			// returned.
			Console.printThrowable(e);
		}
		return bean;
	}

}
