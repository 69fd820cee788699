/*
 * Loads store data via BrireTixHttpApi.requestStoreCar and hands it to a
 * StoreInfoTask.StoreBeanBack. onPostExecute reports SUCCESS only for a non-null bean. The three
 * error hooks inherited from BrireTixHttpAsyncTask run their base handling and then report
 * UNSUCESS.
 */
package com.qualator.global.briretix.asyn.impl;

import android.content.Context;

import com.qualator.global.briretix.asyn.BrireTixHttpAsyncTask;
import com.qualator.global.briretix.asyn.impl.StoreInfoTask.StoreBeanBack;
import com.qualator.global.briretix.bean.StoreBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.http.bean.BrireTixDataHull;

public class StoreCarTask extends BrireTixHttpAsyncTask<StoreBean> {

    private StoreBeanBack mCallBack;
    private StoreBean mStoreBean;

    public StoreCarTask(Context context) {
        super(context);
    }

    @Override
    public BrireTixDataHull<StoreBean> doInBackground() {
        return BrireTixHttpApi.requestStoreCar();
    }

    @Override
    public void onPostExecute(int errCode, StoreBean dataEntity) {
        // The callback must be set before the task finishes. A null entity counts as failure
        // whatever errCode holds.
        if (mCallBack != null) {
            mStoreBean = dataEntity;
            if (mStoreBean != null) {
                mCallBack.onFinish(StoreBeanBack.SUCCESS, mStoreBean);

            } else {
                mCallBack.onFinish(StoreBeanBack.UNSUCESS, mStoreBean);
            }
        }
    }

    @Override
    public void netErr(int errCode, String msg) {
        // mStoreBean is assigned only in onPostExecute, so the bean given with UNSUCESS here is
        // normally null.
        super.netErr(errCode, msg);
        if (mCallBack != null) {
            mCallBack.onFinish(StoreBeanBack.UNSUCESS, mStoreBean);
        }
    }

    @Override
    public void dataNull(int errCode, String msg) {
        super.dataNull(errCode, msg);
        if (mCallBack != null) {
            mCallBack.onFinish(StoreBeanBack.UNSUCESS, mStoreBean);
        }
    }

    @Override
    public void netNull() {
        super.netNull();
        if (mCallBack != null) {
            mCallBack.onFinish(StoreBeanBack.UNSUCESS, mStoreBean);
        }
    }

    public void setmCallBack(StoreBeanBack mCallBack) {
        this.mCallBack = mCallBack;
    }
}
