package com.qualator.global.briretix.asyn.impl;

import android.os.AsyncTask;

import com.qualator.global.briretix.bean.BaseBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.http.bean.BrireTixDataHull;

/**
 * Submits user info as three string arguments in the background. It then passes the unwrapped
 * BaseBean to the handler under the configured action, or null when the hull or its entity is
 * missing.
 */
public class SetUserInfoTask extends AsyncTask<String, Integer, BrireTixDataHull<BaseBean>> {

    private BaseHandler mHandler;

    /**
     * Holds the hull from the last run; it is written on the worker thread.
     */
    private BrireTixDataHull<BaseBean> mBeanHull;

    private int mAction;

    public SetUserInfoTask(BaseHandler handler, int action) {
        mHandler = handler;
        mAction = action;
    }

    @Override
    protected BrireTixDataHull<BaseBean> doInBackground(String... strings) {
        // Needs at least three arguments; fewer throws ArrayIndexOutOfBoundsException.
        mBeanHull = BrireTixHttpApi.requestSetInfo(strings[0], strings[1], strings[2]);
        return mBeanHull;
    }

    @Override
    public void onPostExecute(BrireTixDataHull<BaseBean> bean) {
        // Server errors arrive inside a non-null BaseBean; only a missing reply yields null.
        if (bean != null && bean.getDataEntity() != null) {
            mHandler.handle(mAction, bean.getDataEntity());
        } else {
            mHandler.handle(mAction, null);
        }
    }

}
