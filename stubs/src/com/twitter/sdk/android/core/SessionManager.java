// Stand-in for the Twitter Kit SDK: holds the signed-in session.
package com.twitter.sdk.android.core;

public class SessionManager {
    private TwitterSession mActiveSession;

    public TwitterSession getActiveSession() {
        return mActiveSession;
    }

    public void setActiveSession(TwitterSession session) {
        mActiveSession = session;
    }
}
