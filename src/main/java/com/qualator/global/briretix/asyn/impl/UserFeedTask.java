/*
 * Fetches a user's clips in the background from two string parameters and reports the entity to
 * the handler under one action code. The same code is used with null when the request yields
 * nothing.
 */
package com.qualator.global.briretix.asyn.impl;

import android.os.AsyncTask;

import com.qualator.global.briretix.bean.UserFeedBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.http.bean.BrireTixDataHull;

public class UserFeedTask extends AsyncTask<String, Integer, BrireTixDataHull<UserFeedBean>> {

    private BrireTixDataHull<UserFeedBean> mBeanHull;
    private BaseHandler mHandler;
    private int mHandleAction;

    public UserFeedTask(BaseHandler handler, int handleAction) {
        this.mHandler = handler;
        this.mHandleAction = handleAction;
    }

    @Override
    protected BrireTixDataHull<UserFeedBean> doInBackground(String... params) {
        // Both params[0] and params[1] are read, so execute needs two arguments.
        mBeanHull = BrireTixHttpApi.requestUserClips(params[0], params[1]);
        return mBeanHull;
    }

    @Override
    public void onPostExecute(BrireTixDataHull<UserFeedBean> result) {
        // A null hull and a hull without an entity both become a null payload, which the handler
        // must treat as failure.
        if (null == result || result.getDataEntity() == null) {
            mHandler.handle(mHandleAction, null);
        } else {
            mHandler.handle(mHandleAction, result.getDataEntity());
        }
    }
}
