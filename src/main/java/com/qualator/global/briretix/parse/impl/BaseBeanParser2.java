/*
 * Reads top-level "errNum" and "errMessage" into a BaseBean, logging the raw JSON at error level
 * and skipping the session check.
 */
package com.qualator.global.briretix.parse.impl;

import com.qualator.global.briretix.bean.BaseBean;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.parse.BrireTixMasterParser;

import org.json.JSONObject;

public class BaseBeanParser2 extends BrireTixMasterParser<BaseBean> {

    private static final String TAG = "BaseBeanParser2";

    @Override
    public BaseBean parse(JSONObject jsonObject) throws Exception {
        Console.error(TAG, jsonObject.toString());
        BaseBean baseBean = new BaseBean();
        try {
            // A missing "errNum" yields 0, the SUCCESS value, and a missing message yields an
            // empty string.
            baseBean.errorCode = jsonObject.optInt(STATUS);
            baseBean.errorMessage = jsonObject.optString("errMessage");
        } catch (Exception e) {
            Console.printThrowable(e);
        }
        return baseBean;
    }

}
