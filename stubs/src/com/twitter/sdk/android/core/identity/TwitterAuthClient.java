// Stand-in for the Twitter Kit SDK: sign-in. No login screen: a run or test calls setNextResult
// with a TwitterSession (success), a TwitterException (error) or null (cancel, also the default).
// The outcome comes back, as with the real kit, through the activity's onActivityResult, which the
// app forwards to a TwitterAuthClient.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import java.lang.reflect.Method;

public class TwitterAuthClient {
    private static final int REQUEST_CODE = 0x7E1;
    private static Object sNextResult;
    private static Object sPending;
    private static Callback<TwitterSession> sCallback;

    public static void setNextResult(Object result) {
        sNextResult = result;
    }

    public void authorize(final Activity activity, Callback<TwitterSession> callback) {
        sCallback = callback;
        sPending = sNextResult;
        sNextResult = null;
        final int resultCode = sPending == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                method.setAccessible(true);
                method.invoke(activity, REQUEST_CODE, resultCode, null);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || sCallback == null) {
            return;
        }
        Callback<TwitterSession> callback = sCallback;
        Object result = sPending;
        sCallback = null;
        sPending = null;
        if (result instanceof TwitterSession) {
            Twitter.getSessionManager().setActiveSession((TwitterSession) result);
            callback.success(new Result<TwitterSession>((TwitterSession) result));
        } else {
            callback.failure(result instanceof TwitterException ? (TwitterException) result : new TwitterException("Authorization cancelled"));
        }
    }
}
