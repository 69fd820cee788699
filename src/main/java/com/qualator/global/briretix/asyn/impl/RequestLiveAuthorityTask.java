package com.qualator.global.briretix.asyn.impl;

import android.os.AsyncTask;

import com.qualator.global.briretix.bean.AuthorityLiveBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.http.bean.BrireTixDataHull;

public class RequestLiveAuthorityTask extends AsyncTask<String, Integer, BrireTixDataHull<AuthorityLiveBean>> {

    private BaseHandler mHandler;

    private int mHandleAction;

    public RequestLiveAuthorityTask(BaseHandler handler, int action) {
        mHandler = handler;
        mHandleAction = action;
    }

    @Override
    protected BrireTixDataHull<AuthorityLiveBean> doInBackground(String... strings) {
        // The task parameters are ignored.
        return BrireTixHttpApi.requestLiveAuthority();
    }

    @Override
    protected void onPostExecute(BrireTixDataHull<AuthorityLiveBean> bean) {
        // The handler is always called with mHandleAction. Null means there was no hull or no
        // entity.
        if(bean!=null && bean.getDataEntity() != null){
            mHandler.handle(mHandleAction, bean.getDataEntity());
        }else{
            mHandler.handle(mHandleAction, null);
        }
    }

}
