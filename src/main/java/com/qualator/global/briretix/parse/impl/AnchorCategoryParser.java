/*
 * Builds a RecommendBean: after the session check it reads the error code and message, and fills
 * the anchor category list only when that code equals SUCCESS (0).
 */
package com.qualator.global.briretix.parse.impl;

import com.qualator.global.briretix.bean.RecommendBean;
import com.qualator.global.briretix.parse.BrireTixMasterParser;
import com.qualator.global.briretix.parse.BrireTixParserManager;

import org.json.JSONObject;

public class AnchorCategoryParser extends BrireTixMasterParser<RecommendBean> {

    @Override
    public RecommendBean parse(JSONObject jsonObject) throws Exception {
        RecommendBean anchorListBean = new RecommendBean();
        BrireTixParserManager.checkSession(jsonObject);
        BrireTixParserManager.parseErrorAndMessage(anchorListBean, jsonObject);
        // Any other code returns only the error fields, and helper exceptions reach the caller.
        if (anchorListBean.errorCode == STATE.SUCCESS) {
            BrireTixParserManager.parseAnchorCategoryList(anchorListBean, jsonObject);
        }
        return anchorListBean;
    }
}
