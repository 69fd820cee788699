/*
 * Reduces a feedback response to a FeedBackBean whose only content is whether error_no equals 0.
 * It returns null for a null response, or when error_no cannot be read as an int.
 */
package com.qualator.global.briretix.parse.impl;

import com.qualator.global.briretix.bean.FeedBackBean;
import com.qualator.global.briretix.parse.BrireTixMasterFeedBackParser;
import com.qualator.global.briretix.parse.BrireTixParserManager;

import org.json.JSONObject;

public class FeedBackParser extends BrireTixMasterFeedBackParser<FeedBackBean> {

    @Override
    public FeedBackBean parse(JSONObject response) throws Exception {
        if (response != null) {
            BrireTixParserManager.checkSession(response);
            try {
                // getInt throws when error_no is missing or not numeric; the empty catch then
                // falls through to the null return.
                boolean success = (response.getInt("error_no") == 0);
                FeedBackBean feedBackBean = new FeedBackBean();
                feedBackBean.setSuccess(success);
                return feedBackBean;
            } catch (Exception ex) {
            }
        }
        return null;
    }
}
