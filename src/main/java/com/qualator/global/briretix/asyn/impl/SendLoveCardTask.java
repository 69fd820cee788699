/*
 * Sends a love card request with three string arguments in the background. It then passes the
 * unwrapped SendLoveCardBean to the handler under the configured action, or null when the hull or
 * its entity is missing.
 */
package com.qualator.global.briretix.asyn.impl;

import android.os.AsyncTask;

import com.qualator.global.briretix.bean.SendLoveCardBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.http.bean.BrireTixDataHull;

public class SendLoveCardTask extends AsyncTask<String, Integer, BrireTixDataHull<SendLoveCardBean>> {

    private BaseHandler mHandler;

    private int mHandleAction;

    /**
     * Holds the hull from the last run; it is written on the worker thread.
     */
    private BrireTixDataHull<SendLoveCardBean> mBeanHull;

    public SendLoveCardTask(BaseHandler handler, int action) {
        mHandler = handler;
        mHandleAction = action;
    }

    @Override
    protected BrireTixDataHull<SendLoveCardBean> doInBackground(String... strings) {
        // Needs at least three arguments; fewer throws ArrayIndexOutOfBoundsException.
        mBeanHull = BrireTixHttpApi.requestSendLoveCard(strings[0], strings[1], strings[2]);
        return mBeanHull;
    }

    @Override
    public void onPostExecute(BrireTixDataHull<SendLoveCardBean> bean) {
        // A missing hull and a missing entity both reach the handler as null.
        if(bean!=null && bean.getDataEntity() != null){
            mHandler.handle(mHandleAction, bean.getDataEntity());
        }else{
            mHandler.handle(mHandleAction, null);
        }
    }

}
