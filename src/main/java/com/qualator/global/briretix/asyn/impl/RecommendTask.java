/*
 * Requests the recommendation list in the background, passing three string arguments through in
 * order. It then hands the unwrapped RecommendBean to the handler under the configured action, or
 * null when the hull or its entity is missing.
 */
package com.qualator.global.briretix.asyn.impl;

import android.os.AsyncTask;

import com.qualator.global.briretix.bean.RecommendBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.http.bean.BrireTixDataHull;

public class RecommendTask extends AsyncTask<String, Integer, BrireTixDataHull<RecommendBean>> {

    private BaseHandler mHandler;

    private int mHandleAction;

    public RecommendTask(BaseHandler handler, int action) {
        mHandler = handler;
        mHandleAction = action;
    }

    @Override
    protected BrireTixDataHull<RecommendBean> doInBackground(String... strings) {
        // Needs at least three arguments; fewer throws ArrayIndexOutOfBoundsException on the
        // worker thread.
        return BrireTixHttpApi.requestRecommendList(strings[0], strings[1], strings[2]);
    }

    @Override
    protected void onPostExecute(BrireTixDataHull<RecommendBean> bean) {
        // The handler is called once either way, and null is its only sign of failure.
        if(bean!=null && bean.getDataEntity() != null){
            mHandler.handle(mHandleAction, bean.getDataEntity());
        }else{
            mHandler.handle(mHandleAction, null);
        }
    }

}
