/*
 * Loads the recharge records in the background, ignoring any arguments, and passes the unwrapped
 * RechargeRecordBean to the handler under the action given at construction. The handler is called
 * once per run, with null when the hull or its data entity is missing.
 */
package com.qualator.global.briretix.asyn.impl;

import android.os.AsyncTask;

import com.qualator.global.briretix.bean.RechargeRecordBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.http.bean.BrireTixDataHull;

public class RechargeRecordTask extends AsyncTask<String, Integer, BrireTixDataHull<RechargeRecordBean>> {

    private BaseHandler mHandler;

    private int mHandleAction;

    /**
     * Holds the hull from the last doInBackground run; it is written on the worker thread.
     */
    private BrireTixDataHull<RechargeRecordBean> mBeanHull;

    public RechargeRecordTask(BaseHandler handler, int action) {
        mHandler = handler;
        mHandleAction = action;
    }

    @Override
    protected BrireTixDataHull<RechargeRecordBean> doInBackground(String... strings) {
        mBeanHull = BrireTixHttpApi.requestRechargeRecord();
        return mBeanHull;
    }

    @Override
    public void onPostExecute(BrireTixDataHull<RechargeRecordBean> bean) {
        // A null hull and a hull with no entity both map to null, so the handler must check for
        // null.
        if(bean!=null && bean.getDataEntity() != null){
            mHandler.handle(mHandleAction, bean.getDataEntity());
        }else{
            mHandler.handle(mHandleAction, null);
        }
    }

}
