/*
 * Turns a response into a BaseBean that carries only its error code and message, logging the raw
 * JSON and running the session check before parseErrorAndMessage2 fills the bean.
 */
package com.qualator.global.briretix.parse.impl;

import com.qualator.global.briretix.bean.BaseBean;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.parse.BrireTixMasterParser;
import com.qualator.global.briretix.parse.BrireTixParserManager;

import org.json.JSONObject;

public class AboutLoginBaseParser extends BrireTixMasterParser<BaseBean> {

    private static final String TAG = "BaseBeanParser3";

    @Override
    public BaseBean parse(JSONObject jsonObject) throws Exception {
        Console.debug(TAG, jsonObject.toString());
        BaseBean baseBean = new BaseBean();
        // An exception from the session check or the field parsing is logged and swallowed, so the
        // caller still gets a bean, left at its defaults.
        try {
            BrireTixParserManager.checkSession(jsonObject);
            BrireTixParserManager.parseErrorAndMessage2(baseBean, jsonObject);
        } catch (Exception e) {
            Console.printThrowable(e);
        }
        return baseBean;
    }

}
