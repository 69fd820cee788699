/*
 * Reduces a password-change response to a BaseBean holding only the status fields read by
 * parseErrorAndMessage2. The session check runs outside the try, so its exceptions propagate,
 * while parsing errors are only logged.
 */
package com.qualator.global.briretix.parse.impl;

import com.qualator.global.briretix.bean.BaseBean;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.parse.BrireTixMasterParser;
import com.qualator.global.briretix.parse.BrireTixParserManager;

import org.json.JSONObject;

public class ModifyPasswordParser extends BrireTixMasterParser<BaseBean> {
    private static final String TAG = "ModifyPasswordParser";

    @Override
    public BaseBean parse(JSONObject response) throws Exception {
        Console.debug(TAG, response.toString());
        BaseBean mBean = new BaseBean();
        BrireTixParserManager.checkSession(response);
        try {
            BrireTixParserManager.parseErrorAndMessage2(mBean, response);
        } catch (Exception e) {
            Console.printThrowable(e);
        }
        return mBean;
    }
}
