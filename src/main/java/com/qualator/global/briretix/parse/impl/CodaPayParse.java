/*
 * Builds a CodaPayBean. A null input returns null; otherwise the session check runs,
 * parseErrorAndMessage3 reads the error fields, and on SUCCESS the order id comes from the
 * top-level "orderid".
 */
package com.qualator.global.briretix.parse.impl;

import com.qualator.global.briretix.bean.CodaPayBean;
import com.qualator.global.briretix.parse.BrireTixMasterParser;
import com.qualator.global.briretix.parse.BrireTixParserManager;

import org.json.JSONObject;

public class CodaPayParse extends BrireTixMasterParser<CodaPayBean> {

    private static final String TAG = "CodaPayParse";

    @Override
    public CodaPayBean parse(JSONObject o) throws Exception {
        CodaPayBean bean = null;
        if (o != null) {
            BrireTixParserManager.checkSession(o);
            bean = new CodaPayBean();
            BrireTixParserManager.parseErrorAndMessage3(bean, o);
            if (bean.errorCode == STATE.SUCCESS) {
                // optString yields an empty string when "orderid" is absent.
                bean.orderId = o.optString("orderid");
            }
        }
        return bean;
    }

}
