// Stand-in for the Facebook SDK: Graph requests answered locally; "me" returns the token's
// identity, any other request (a feed post) succeeds.
package com.facebook;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken mToken;
    private final String mPath;
    private final Callback mCallback;

    /**
     * The parameters and method are ignored in this stub, unlike the Facebook SDK, which sends
     * them with the Graph request.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        mToken = accessToken;
        mPath = graphPath;
        mCallback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, response -> callback.onCompleted(response.getJSONObject(), response));
    }

    public static GraphRequestAsyncTask executeBatchAsync(GraphRequest... requests) {
        return new GraphRequestAsyncTask(requests).execute();
    }

    void run() {
        JSONObject object = null;
        if ("me".equals(mPath)) {
            try {
                object = new JSONObject().put("id", mToken.userId).put("name", mToken.name).put("email", mToken.email);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        mCallback.onCompleted(new GraphResponse(object, null));
    }
}
