/*
 * Reads just an error code and message into a BaseBean, logging the raw JSON and running the
 * session check first.
 */
package com.qualator.global.briretix.parse.impl;

import com.qualator.global.briretix.bean.BaseBean;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.parse.BrireTixMasterParser;
import com.qualator.global.briretix.parse.BrireTixParserManager;

import org.json.JSONObject;

public class BaseBeanParser extends BrireTixMasterParser<BaseBean> {

    private static final String TAG = "BaseBinParser";

    @Override
    public BaseBean parse(JSONObject jsonObject) throws Exception {
        Console.debug(TAG, jsonObject.toString());
        BrireTixParserManager.checkSession(jsonObject);
        BaseBean baseBean = new BaseBean();
        try {
            // The code and message may sit inside a "message" object or at the top level; the
            // nested form wins when "message" holds an object.
            JSONObject jo = jsonObject.optJSONObject(HEAD);
            if (jo != null) {
                // optInt falls back to 0 and optString to an empty string, so a missing "errNum"
                // reads as SUCCESS (0).
                baseBean.errorCode = jo.optInt(STATUS);
                baseBean.errorMessage = jo.optString("errMessage");

            } else {
                baseBean.errorCode = jsonObject.optInt(STATUS);
                baseBean.errorMessage = jsonObject.optString("errMessage");

            }
        } catch (Exception e) {
            Console.printThrowable(e);
        }
        return baseBean;
    }

}
