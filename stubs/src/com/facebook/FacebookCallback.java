// Stand-in for the Facebook SDK: how sign-in and share outcomes come back.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
