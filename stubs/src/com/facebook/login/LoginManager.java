// Stand-in for the Facebook SDK: sign-in. No login screen: a run or test calls setNextResult with
// an AccessToken (success), a FacebookException (error) or null (cancel, also the default). The
// outcome comes back, as with the real SDK, through the activity's onActivityResult, which the
// app forwards to its CallbackManager.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.lang.reflect.Method;
import java.util.Collection;

public class LoginManager {
    private static final int REQUEST_CODE = 0xFB0;
    private static final LoginManager INSTANCE = new LoginManager();
    private static Object sNextResult;
    private Object mPending;

    public static void setNextResult(Object result) {
        sNextResult = result;
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * The audience is ignored and nothing is stored, unlike the SDK, which keeps it for later
     * logins.
     */
    public LoginManager setDefaultAudience(DefaultAudience audience) {
        return this;
    }

    /**
     * Permissions are ignored here; the SDK requests them from the user.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.setLoginCallback(callback);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private void logIn(final Activity activity) {
        mPending = sNextResult;
        sNextResult = null;
        final int resultCode = mPending == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                method.setAccessible(true);
                // The result Intent is always null here, where the SDK passes one carrying the
                // login result.
                method.invoke(activity, REQUEST_CODE, resultCode, null);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
    }

    public boolean onActivityResult(int requestCode, int resultCode, FacebookCallback<LoginResult> callback) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        Object result = mPending;
        mPending = null;
        if (result instanceof AccessToken) {
            AccessToken.setCurrentAccessToken((AccessToken) result);
        }
        if (callback != null) {
            if (result instanceof AccessToken) {
                callback.onSuccess(new LoginResult((AccessToken) result));
            } else if (result instanceof FacebookException) {
                callback.onError((FacebookException) result);
            } else {
                callback.onCancel();
            }
        }
        return true;
    }
}
