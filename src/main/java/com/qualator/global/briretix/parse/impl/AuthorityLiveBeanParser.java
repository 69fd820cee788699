/*
 * Builds an AuthorityLiveBean: the session check runs, the error code and message are read, and
 * the live-authority fields are filled only when the code equals SUCCESS (0).
 */
package com.qualator.global.briretix.parse.impl;

import com.qualator.global.briretix.bean.AuthorityLiveBean;
import com.qualator.global.briretix.parse.BrireTixMasterParser;
import com.qualator.global.briretix.parse.BrireTixParserManager;

import org.json.JSONObject;

public class AuthorityLiveBeanParser extends BrireTixMasterParser<AuthorityLiveBean> {

    @Override
    public AuthorityLiveBean parse(JSONObject jsonObject) throws Exception {
        AuthorityLiveBean authorityLiveBean = new AuthorityLiveBean();
        BrireTixParserManager.checkSession(jsonObject);
        BrireTixParserManager.parseErrorAndMessage(authorityLiveBean, jsonObject);
        // On any other code the bean returns with only its error fields set.
        if (authorityLiveBean.errorCode == STATE.SUCCESS) {
            BrireTixParserManager.parseAuhtorityLiveBean(authorityLiveBean, jsonObject);
        }
        return authorityLiveBean;
    }
}
