// Stand-in for the Twitter Kit SDK: sign-in, session and API client.
package com.twitter.sdk.android;

import android.app.Activity;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

public class Twitter {
    private static final SessionManager SESSION_MANAGER = new SessionManager();

    /**
     * The config is ignored here; the real kit uses its key and secret to authorize.
     */
    public Twitter(TwitterAuthConfig authConfig) {
    }

    public static SessionManager getSessionManager() {
        return SESSION_MANAGER;
    }

    public static void logIn(Activity activity, Callback<TwitterSession> callback) {
        new TwitterAuthClient().authorize(activity, callback);
    }

    public static void logOut() {
        SESSION_MANAGER.setActiveSession(null);
    }

    public static TwitterApiClient getApiClient() {
        return new TwitterApiClient();
    }
}
