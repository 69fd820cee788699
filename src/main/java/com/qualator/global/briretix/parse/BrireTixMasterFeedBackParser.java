/*
 * Gates parsing on the integer under "error_no": canParse stores that value in shared state, and
 * getData turns the raw string into a JSON object only when the stored value equals SUCCESS (0),
 * otherwise returning null. getData therefore depends on canParse having run first on the same
 * string.
 */
package com.qualator.global.briretix.parse;

import com.qualator.global.http.bean.BrireTixBaseBean;
import com.qualator.global.http.parse.BrireTixMainParser;

import org.json.JSONObject;

public abstract class BrireTixMasterFeedBackParser<T extends BrireTixBaseBean> extends
        BrireTixMainParser<T, JSONObject> {

    /**
     * Starts at -1, so getData yields null until canParse has read a code.
     */
    private int status = -1;

    public static final String FEED_BACK_STRING = "error_no";

    @Override
    protected boolean canParse(String originalDataString) {
        // Malformed JSON, a missing key or a non-integer value is swallowed by the catch and
        // reported as false.
        boolean can = false;
        try {
            JSONObject jsonObject = new JSONObject(originalDataString);
            if (jsonObject.has(FEED_BACK_STRING)) {
                status = jsonObject.getInt(FEED_BACK_STRING);
                can = true;
            }
        } catch (Exception e) {

        }
        return can;
    }

    @Override
    protected JSONObject getData(String originalDataString) throws Exception {
        return status == STATE.SUCCESS ? new JSONObject(originalDataString) : null;
    }

    public interface STATE {

        /**
         * 成功
         */
        public static final int SUCCESS = 0;
    }
}
