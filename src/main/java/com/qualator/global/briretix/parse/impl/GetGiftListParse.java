/*
 * Parses a gift-list response into GetGiftListBean. When errorCode is 0, each element of the
 * top-level result array is converted by BrireTixParserManager.giftParse and appended to giftList.
 * Exceptions are logged, and the bean is returned in whatever state it reached.
 */
package com.qualator.global.briretix.parse.impl;

import com.qualator.global.briretix.bean.GetGiftListBean;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.parse.BrireTixMasterParser;
import com.qualator.global.briretix.parse.BrireTixParserManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetGiftListParse extends BrireTixMasterParser<GetGiftListBean> {
    private static final String TAG = "GetGiftListParse";

    @Override
    public GetGiftListBean parse(JSONObject response) throws Exception {
        Console.debug(TAG, response.toString());
        GetGiftListBean mBean = new GetGiftListBean();
        try {
            BrireTixParserManager.checkSession(response);
            BrireTixParserManager.parseErrorAndMessage(mBean, response);
            if (mBean.errorCode == 0) {
                JSONArray result = response.optJSONArray("result");
                if (result != null) {
                    // Stays unset when result is absent or not an array; an empty array gives an
                    // empty list.
                    mBean.giftList = new ArrayList<>();
                    int length = result.length();
                    for (int i = 0; i < length; i++) {
                        // optJSONObject yields null for a non-object element, and that null is
                        // passed straight to giftParse.
                        mBean.giftList.add(BrireTixParserManager.giftParse(result.optJSONObject(i)));
                    }
                }
            }
        } catch (Exception e) {
            Console.printThrowable(e);
        }
        return mBean;

    }
}
