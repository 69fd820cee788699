/*
 * Fetches live anchor data on an AsyncTask worker thread and forwards the entity, or null when the
 * hull or its entity is missing, to a BaseHandler under a fixed action code.
 */
package com.qualator.global.briretix.asyn.impl;

import android.os.AsyncTask;

import com.qualator.global.briretix.bean.LiveAnchorBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.http.bean.BrireTixDataHull;

public class LiveAnchorTask extends AsyncTask<String, Integer, BrireTixDataHull<LiveAnchorBean>> {

    private BaseHandler mHandler;
    private int mHandleAction;

    public LiveAnchorTask(BaseHandler handler, int action){
        super();
        this.mHandler = handler;
        this.mHandleAction = action;
    }

    @Override
    protected BrireTixDataHull<LiveAnchorBean> doInBackground(String... params) {
        // Parameters passed to execute are ignored, and the hull is returned without being stored.
        return  BrireTixHttpApi.requestLiveAnchor();
    }

    @Override
    protected void onPostExecute(BrireTixDataHull<LiveAnchorBean> result) {
        if(result != null && result.getDataEntity() != null){
            mHandler.handle(mHandleAction,result.getDataEntity());
        }else{
            mHandler.handle(mHandleAction,null);
        }
    }
}
