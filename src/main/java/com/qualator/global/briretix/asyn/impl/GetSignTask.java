/*
 * Fetches sign-in data on an AsyncTask worker thread, ignoring any execute parameters, and passes
 * the entity to a BaseHandler on the main thread under the action code supplied at construction.
 */
package com.qualator.global.briretix.asyn.impl;

import android.os.AsyncTask;

import com.qualator.global.briretix.bean.SignInBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.http.bean.BrireTixDataHull;

public class GetSignTask extends AsyncTask<String, Integer, BrireTixDataHull<SignInBean>> {

    private BaseHandler mHandler;
    private int mHandleAction;
    private BrireTixDataHull<SignInBean> mBeanHull;

    public GetSignTask(BaseHandler handler, int action){
        super();
        this.mHandler = handler;
        this.mHandleAction = action;
    }

    @Override
    protected BrireTixDataHull<SignInBean> doInBackground(String... params) {
        mBeanHull = BrireTixHttpApi.requestGetSignIn();
        return mBeanHull;
    }

    @Override
    public void onPostExecute(BrireTixDataHull<SignInBean> result) {
        // A null hull and a hull without an entity both reach the handler as null; mHandler must
        // be non-null because it is called on every path.
        if(result != null && result.getDataEntity() != null){
            mHandler.handle(mHandleAction,result.getDataEntity());
        }else{
            mHandler.handle(mHandleAction,null);
        }
    };
}
