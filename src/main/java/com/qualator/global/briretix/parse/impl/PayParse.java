/*
 * Parses a payment response into a plain BaseBean that carries only the outcome. The session is
 * checked, then the manager's second error-and-message variant fills the bean; no payload fields
 * are read.
 */
package com.qualator.global.briretix.parse.impl;

import com.qualator.global.briretix.bean.BaseBean;
import com.qualator.global.briretix.parse.BrireTixMasterParser;
import com.qualator.global.briretix.parse.BrireTixParserManager;

import org.json.JSONObject;

public class PayParse extends BrireTixMasterParser<BaseBean> {
	@Override
	public BaseBean parse(JSONObject jsonObject) throws Exception {
		BaseBean bean = new BaseBean();
		BrireTixParserManager.checkSession(jsonObject);
		BrireTixParserManager.parseErrorAndMessage2(bean, jsonObject);
		return bean;
	}
}
