/*
 * Parses a response that carries only status, filling the error code and message of a BaseBean. It
 * has no try/catch, so exceptions from the helper calls propagate to the caller.
 */
package com.qualator.global.briretix.parse.impl;

import com.qualator.global.briretix.bean.BaseBean;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.parse.BrireTixMasterParser;
import com.qualator.global.briretix.parse.BrireTixParserManager;

import org.json.JSONObject;

public class VoucherParser extends BrireTixMasterParser<BaseBean> {

    private static final String TAG = "VoucherImageParser";

    @Override
    public BaseBean parse(JSONObject result) throws Exception {

        // The raw response is logged at error level on every call, successful or not.
        Console.error(TAG, result.toString());

        BaseBean bean = new BaseBean();
        // Error fields are filled before the session check runs.
        BrireTixParserManager.parseErrorAndMessage(bean, result);
        BrireTixParserManager.checkSession(result);

        return bean;
    }

}
