// Stand-in for the Twitter Kit SDK: how sign-in and API outcomes come back.
package com.twitter.sdk.android.core;

public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
