/*
 * Builds a RecommendBean: after the session check it reads the error code and message, and fills
 * the recommended anchor list only when the code equals SUCCESS (0).
 */
package com.qualator.global.briretix.parse.impl;

import com.qualator.global.briretix.bean.RecommendBean;
import com.qualator.global.briretix.parse.BrireTixMasterParser;
import com.qualator.global.briretix.parse.BrireTixParserManager;

import org.json.JSONObject;

public class AnchorRecommendParser extends BrireTixMasterParser<RecommendBean> {

    @Override
    public RecommendBean parse(JSONObject jsonObject) throws Exception {
        RecommendBean anchorListBean = new RecommendBean();
        // Helper exceptions are not caught here, so they propagate to the caller.
        BrireTixParserManager.checkSession(jsonObject);
        BrireTixParserManager.parseErrorAndMessage(anchorListBean, jsonObject);
        if (anchorListBean.errorCode == STATE.SUCCESS) {
            BrireTixParserManager.parseAnchorRecommendList(anchorListBean, jsonObject);
        }
        return anchorListBean;
    }
}
