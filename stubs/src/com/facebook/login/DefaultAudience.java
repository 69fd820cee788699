// Stand-in for the Facebook SDK: who sees published posts.
package com.facebook.login;

public enum DefaultAudience {
    FRIENDS
}
