/*
 * Turns a version-check response into a CheckVersionBean. A null input returns null; otherwise the
 * session check runs, the error code and message are read, and on SUCCESS the update details are
 * taken from "content.data".
 */
package com.qualator.global.briretix.parse.impl;

import com.qualator.global.briretix.bean.CheckVersionBean;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.parse.BrireTixMasterParser;
import com.qualator.global.briretix.parse.BrireTixParserManager;
import com.qualator.global.briretix.tools.BrireTixTools;

import org.json.JSONObject;

public class CheckVersionParser extends BrireTixMasterParser<CheckVersionBean> {
    private static final String TAG = "CheckVersionParser";

    @Override
    public CheckVersionBean parse(JSONObject o) throws Exception {
        CheckVersionBean bean = null;
        if (o != null) {
            Console.debug(TAG, o.toString());
            BrireTixParserManager.checkSession(o);
            bean = new CheckVersionBean();
            BrireTixParserManager.parseErrorAndMessage(bean, o);
            if (bean.errorCode == STATE.SUCCESS) {
                JSONObject content = o.optJSONObject("content");
                // A missing "content" or "data" leaves updateUrl and currentVersion at the bean's
                // defaults.
                if (content != null) {
                    JSONObject data = content.optJSONObject("data");
                    if (data != null) {
                        // An "is_update" of 1 takes the update URL and forced version from the
                        // server. Any other value, including a missing key (read as 0), clears the
                        // URL and reports the installed client version.
                        if (1 == data.optInt("is_update")) {
                            bean.updateUrl = data.optString("target_version_url");
                            bean.currentVersion = data.optString("force_version");
                        } else {
                            bean.updateUrl = "";
                            bean.currentVersion = BrireTixTools.getClientVersionName();
                        }
                    }
                }
            }
        }
        return bean;
    }
}
