// Stand-in for the Twitter Kit SDK: the app's key and secret (unused here).
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
