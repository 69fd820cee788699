/*
 * Parses an anchor list response into an AnchorListBean: after the session check it reads the
 * error code and message, then turns each element of the "data" array into an AnchorBean through
 * anchorParse. The anchors are read whatever the error code is.
 */
package com.qualator.global.briretix.parse.impl;

import com.qualator.global.briretix.bean.AnchorBean;
import com.qualator.global.briretix.bean.AnchorListBean;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.parse.BrireTixMasterParser;
import com.qualator.global.briretix.parse.BrireTixParserManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnchorLiveParser extends BrireTixMasterParser<AnchorListBean> {

    private static final String TAG = "AnchorParser";

    @Override
    public AnchorListBean parse(JSONObject jsonObject) throws Exception {
        AnchorListBean anchorListBean = new AnchorListBean();
        // This call sits outside the try, so a session-check exception propagates to the caller.
        BrireTixParserManager.checkSession(jsonObject);
        try {
            BrireTixParserManager.parseErrorAndMessage(anchorListBean, jsonObject);
            if (jsonObject.has("data")) {
                JSONArray array = jsonObject.getJSONArray("data");
                // getJSONArray throws when "data" is not an array, and the catch logs it, leaving
                // anchors null.
                if (array != null) {
                    anchorListBean.anchors = new ArrayList<AnchorBean>();
                    int length = array.length();
                    AnchorBean anchorBean;
                    JSONObject currentJson;
                    for (int i = 0; i < length; i++) {
                        currentJson = array.getJSONObject(i);
                        anchorBean = BrireTixParserManager.anchorParse(currentJson);
                        anchorListBean.anchors.add(anchorBean);
                    }

                }
            }
        } catch (Exception e) {
            Console.printThrowable(e);
        }
        return anchorListBean;
    }

}
