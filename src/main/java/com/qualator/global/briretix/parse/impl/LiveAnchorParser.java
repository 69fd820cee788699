/*
 * Parses a live-anchor response by reading the error fields and, when errorCode is 0, passing the
 * whole response to BrireTixParserManager.parseLiveAnchorList. With no try block here, every
 * exception propagates to the caller.
 */
package com.qualator.global.briretix.parse.impl;

import com.qualator.global.briretix.bean.LiveAnchorBean;
import com.qualator.global.briretix.parse.BrireTixMasterParser;
import com.qualator.global.briretix.parse.BrireTixParserManager;

import org.json.JSONObject;

public class LiveAnchorParser extends BrireTixMasterParser<LiveAnchorBean> {

    @Override
    public LiveAnchorBean parse(JSONObject response) throws Exception {
        LiveAnchorBean bean = new LiveAnchorBean();
        BrireTixParserManager.checkSession(response);
        BrireTixParserManager.parseErrorAndMessage(bean, response);
        if (bean.errorCode == 0) {
            BrireTixParserManager.parseLiveAnchorList(bean, response);
        }

        return bean;
    }

}
