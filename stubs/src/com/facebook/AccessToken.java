// Stand-in for the Facebook SDK: the signed-in identity. A run or test builds one and hands it to
// LoginManager.setNextResult; the Graph "me" request answers with its userId, name and email.
package com.facebook;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {
    private static AccessToken sCurrent;

    private final String mToken;
    private final Set<String> mPermissions;
    final String userId;
    final String name;
    final String email;

    public AccessToken(String token, String userId, String name, String email, Collection<String> permissions) {
        mToken = token;
        this.userId = userId;
        this.name = name;
        this.email = email;
        mPermissions = new HashSet<String>(permissions);
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        sCurrent = accessToken;
    }

    public String getToken() {
        return mToken;
    }

    public Set<String> getPermissions() {
        return mPermissions;
    }

    public boolean isExpired() {
        return false;
    }
}
