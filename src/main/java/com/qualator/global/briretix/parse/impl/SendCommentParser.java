/*
 * Parses the reply to posting a comment. With a zero error code, the data object is handed to the
 * manager's clip-comment parser and the result is stored as the bean's comment.
 */
package com.qualator.global.briretix.parse.impl;

import com.qualator.global.briretix.bean.SendCommentBean;
import com.qualator.global.briretix.parse.BrireTixMasterParser;
import com.qualator.global.briretix.parse.BrireTixParserManager;

import org.json.JSONObject;

public class SendCommentParser extends BrireTixMasterParser<SendCommentBean> {
	@Override
	public SendCommentBean parse(JSONObject jsonObject) throws Exception {
		SendCommentBean bean = new SendCommentBean();
		BrireTixParserManager.checkSession(jsonObject);
		BrireTixParserManager.parseErrorAndMessage(bean, jsonObject);
		if (bean.errorCode == 0) {
			try {
				JSONObject data = jsonObject.optJSONObject("data");
				if (data != null) {
					bean.comment = BrireTixParserManager.parseClipsComments(data);
				}
			} catch (Exception e) {
				// A failure in comment parsing is only printed, so the bean comes back with its
				// error fields set and no comment.
				e.printStackTrace();
			}
		}
		return bean;
	}
}
