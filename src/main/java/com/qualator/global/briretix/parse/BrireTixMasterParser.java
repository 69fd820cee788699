/*
 * Base for parsers of the "message"/"errNum"/"content" envelope: canParse accepts every string,
 * and getData turns it into a JSON object when status equals SUCCESS. Subclasses use HEAD, STATUS
 * and BODY as key names.
 */
package com.qualator.global.briretix.parse;

import com.qualator.global.http.bean.BrireTixBaseBean;
import com.qualator.global.http.parse.BrireTixMainParser;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BrireTixMasterParser<T extends BrireTixBaseBean> extends
        BrireTixMainParser<T, JSONObject> {

    private int status;

    protected String dataBody;

    protected final String HEAD = "message";

    protected final String STATUS = "errNum";

    protected final String BODY = "content";

    @Override
    protected final boolean canParse(String dataString) {
        return true;
    }

    @Override
    protected JSONObject getData(String originalDataString) throws JSONException {
        // status keeps its default of 0 in this class, so the string is parsed every time, and
        // malformed text throws JSONException.
        return status == STATE.SUCCESS ? new JSONObject(originalDataString) : null;
    }

    protected String getLocationData() {
        return null;
    }

    public interface STATE {

        /**
         * 成功
         */
        public static final int SUCCESS = 0;
    }
}
