/*
 * Builds a UserInfoBean from a login-style response, using parseErrorAndMessage2 for the status.
 * When errorCode is 0 and userInfo is present, it merges the nested briretix profile and then sets
 * bduss, uid and, if still empty, the name from displayname. Without userInfo, the whole response
 * goes to UserInfoParser, whose result replaces the bean.
 */
package com.qualator.global.briretix.parse.impl;

import android.text.TextUtils;

import com.qualator.global.briretix.bean.UserInfoBean;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.parse.BrireTixMasterParser;
import com.qualator.global.briretix.parse.BrireTixParserManager;

import org.json.JSONObject;

public class GlobalPassParser extends BrireTixMasterParser<UserInfoBean> {

    @Override
    public UserInfoBean parse(JSONObject result) throws Exception {
        UserInfoBean bean = new UserInfoBean();
        try {
            BrireTixParserManager.parseErrorAndMessage2(bean, result);

            if (bean.errorCode == 0) {
                if (has(result, "userInfo")) {
                    JSONObject userInfoObj = getJSONObject(result, "userInfo");

                    // A failure in the briretix profile is isolated so that bduss, uid and name are
                    // still read.
                    try {
                        JSONObject briretix = getJSONObject(userInfoObj, "briretix");
                        if (briretix != null) {
                            BrireTixParserManager.userInfoParse(bean, briretix);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    bean.bduss = getString(userInfoObj, "bduss");
                    bean.userId = getLong(userInfoObj, "uid");
                    // Fills name from displayname only when it is still empty after the briretix
                    // profile was merged, so a profile name takes precedence.
                    if (TextUtils.isEmpty(bean.name)) {
                        bean.name = getString(userInfoObj, "displayname");
                    }
                } else {
                    try {
                        // Replaces the bean outright. If UserInfoParser throws, the stack trace is
                        // printed and the original bean, with only its error fields, is returned.
                        bean = new UserInfoParser().parse(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        } catch (Exception e) {
            Console.printThrowable(e);
        }
        return bean;
    }

}
