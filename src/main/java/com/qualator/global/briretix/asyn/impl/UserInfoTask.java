/*
 * Requests user info for the id in params[0] in the background, caches the raw response through
 * UserTools, and reports the parsed entity to the handler. When there is no entity, the same
 * action code is sent with null.
 */
package com.qualator.global.briretix.asyn.impl;

import android.os.AsyncTask;

import com.qualator.global.briretix.bean.UserInfoBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.tools.UserTools;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.http.bean.BrireTixDataHull;

public class UserInfoTask extends AsyncTask<String, Integer, BrireTixDataHull<UserInfoBean>> {

    private BrireTixDataHull<UserInfoBean> mBeanHull;
    private BaseHandler mHandler;
    private int mHandleAction;

    public UserInfoTask(BaseHandler handler, int handleAction) {
        this.mHandler = handler;
        this.mHandleAction = handleAction;
    }

    @Override
    protected BrireTixDataHull<UserInfoBean> doInBackground(String... params) {
        mBeanHull = BrireTixHttpApi.requestUserInfo(params[0]);
        // The source data is cached on the worker thread before onPostExecute runs, so the cache
        // is updated before the handler sees the entity.
        UserTools.cacheUser(mBeanHull.getSourceData());
        return mBeanHull;
    }

    @Override
    public void onPostExecute(BrireTixDataHull<UserInfoBean> result) {
        // A null result or a missing entity is reported as null under the normal action code.
        if (null == result || result.getDataEntity() == null) {
            mHandler.handle(mHandleAction, null);
        } else {
            mHandler.handle(mHandleAction, result.getDataEntity());
        }
    }
}
