/*
 * Extracts a media path from result.url into MediaNativeBean, after the session check and error
 * parsing. The path is read regardless of errorCode, and exceptions after the session check are
 * logged rather than rethrown.
 */
package com.qualator.global.briretix.parse.impl;

import com.qualator.global.briretix.bean.MediaNativeBean;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.parse.BrireTixMasterParser;
import com.qualator.global.briretix.parse.BrireTixParserManager;

import org.json.JSONObject;

public class MediaNativeParser extends BrireTixMasterParser<MediaNativeBean> {
    private static final String TAG = "MediaNativeParser";

    @Override
    public MediaNativeBean parse(JSONObject response) throws Exception {
        Console.debug(TAG, response.toString());
        MediaNativeBean mBean = new MediaNativeBean();
        BrireTixParserManager.checkSession(response);
        try {
            BrireTixParserManager.parseErrorAndMessage(mBean, response);
            // Not gated on errorCode, so an error response that still carries result.url sets the
            // path.
            JSONObject result = response.optJSONObject("result");
            if (result != null) {
                // optString stores an empty string when url is absent.
                mBean.path = result.optString("url");
            }
        } catch (Exception e) {
            Console.printThrowable(e);
        }
        return mBean;
    }
}
