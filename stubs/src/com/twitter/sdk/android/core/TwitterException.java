// Stand-in for the Twitter Kit SDK: a failed or cancelled sign-in or request.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}
