/*
 * Builds a GetVisitorBean from a visitor-list response: the total count plus one parsed entry per
 * element of the "data" array. It follows the same order as the other parsers: session check, then
 * error fields, then payload only when the error code is 0. Exceptions are logged and the partly
 * built bean is returned.
 */
package com.qualator.global.briretix.parse.impl;

import com.qualator.global.briretix.bean.GetVisitorBean;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.parse.BrireTixMasterParser;
import com.qualator.global.briretix.parse.BrireTixParserManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VisitorParse extends BrireTixMasterParser<GetVisitorBean> {

    private static final String TAG = "VisitorParse";

    @Override
    public GetVisitorBean parse(JSONObject result) throws Exception {

        GetVisitorBean bean = new GetVisitorBean();

        try {

            BrireTixParserManager.checkSession(result);

            BrireTixParserManager.parseErrorAndMessage(bean, result);

            if (bean.errorCode == 0) {
                // optInt gives 0 when "count" is missing or not numeric.
                bean.visitorCounts = result.optInt("count");
                // Without a "data" key the visitors list is never assigned here.
                if(result.has("data")) {
                    // getJSONArray throws if "data" is not an array; the catch then returns the
                    // bean with only the count set.
                    JSONArray array = result.getJSONArray("data");
                    bean.visitors = new ArrayList<>();
                    // getJSONObject throws on a non-object element, which stops the loop and keeps
                    // the visitors added so far.
                    for (int i = 0, length = array.length(); i < length; i++) {
                        bean.visitors.add(BrireTixParserManager.visitorParse(array.getJSONObject(i)));
                    }
                }
            }

        } catch (Exception e) {
            Console.printThrowable(e);
        }

        return bean;
    }

}
