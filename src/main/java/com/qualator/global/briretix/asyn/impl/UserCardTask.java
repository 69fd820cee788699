/*
 * Fetches a user card in the background from two string parameters and reports the parsed UserBean
 * to the handler. On failure it reports the error code with the bean given to the constructor.
 */
package com.qualator.global.briretix.asyn.impl;

import android.os.AsyncTask;

import com.qualator.global.briretix.bean.UserBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.http.bean.BrireTixDataHull;

public class UserCardTask extends AsyncTask<String, Integer, BrireTixDataHull<UserBean>> {

    private BrireTixDataHull<UserBean> mBeanHull;
    private BaseHandler mHandler;
    private int mHandleAction;
    private int mHandleError;
    private UserBean mUserBean;

    public UserCardTask(BaseHandler handler, int handleAction, int handleError, UserBean item) {
        this.mHandler = handler;
        this.mHandleAction = handleAction;
        this.mUserBean = item;
        this.mHandleError = handleError;
    }

    @Override
    protected BrireTixDataHull<UserBean> doInBackground(String... params) {
        // execute needs at least two parameters; with fewer, the array access throws.
        mBeanHull = BrireTixHttpApi.requestUserCard(params[0], params[1]);
        return mBeanHull;
    }

    @Override
    public void onPostExecute(BrireTixDataHull<UserBean> result) {
        // Both a missing hull and a hull without an entity count as failure. mHandler is
        // dereferenced without a check, so a handler must be supplied.
        if (null == result || result.getDataEntity() == null) {
            // The caller's original UserBean goes back with the error code, so it can keep showing
            // the old data.
            mHandler.handle(mHandleError, mUserBean);

        } else {
            mHandler.handle(mHandleAction, result.getDataEntity());
        }
    }
}
