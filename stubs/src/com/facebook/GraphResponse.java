// Stand-in for the Facebook SDK: the answer to a Graph request.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject mObject;
    private final FacebookRequestError mError;

    GraphResponse(JSONObject object, FacebookRequestError error) {
        mObject = object;
        mError = error;
    }

    public JSONObject getJSONObject() {
        return mObject;
    }

    public FacebookRequestError getError() {
        return mError;
    }
}
