/*
 * Sends a voucher request built from two string parameters in the background and reports its
 * entity to the handler under one action code. When no entity comes back, it reports null instead.
 */
package com.qualator.global.briretix.asyn.impl;

import android.os.AsyncTask;

import com.qualator.global.briretix.bean.BaseBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.http.bean.BrireTixDataHull;

public class VoucherTask extends AsyncTask<String, Integer, BrireTixDataHull<BaseBean>> {

    private BaseHandler mHandler;
    private int mHandleAction;

    public VoucherTask(BaseHandler handler, int handleAction) {
        this.mHandler = handler;
        this.mHandleAction = handleAction;
    }

    @Override
    protected BrireTixDataHull<BaseBean> doInBackground(String... params) {
        // execute must receive two parameters, read as params[0] and params[1].
        return BrireTixHttpApi.requestVoucher(params[0], params[1]);
    }

    @Override
    public void onPostExecute(BrireTixDataHull<BaseBean> result) {
        // Failure is reported only as a null payload; there is no separate error code.
        if (null == result || result.getDataEntity() == null) {
            mHandler.handle(mHandleAction, null);
        } else {
            mHandler.handle(mHandleAction, result.getDataEntity());
        }
    }
}
