/*
 * Fetches new message notices on an AsyncTask worker thread, ignoring execute parameters, and
 * passes the entity to a BaseHandler under the action code fixed at construction.
 */
package com.qualator.global.briretix.asyn.impl;

import android.os.AsyncTask;

import com.qualator.global.briretix.bean.NoticeBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.http.bean.BrireTixDataHull;

public class NoticeMessageTask extends AsyncTask<String, Integer, BrireTixDataHull<NoticeBean>> {

    private BaseHandler mHandler;
    private int mHandleAction;

    public NoticeMessageTask(BaseHandler handler, int action){
        super();
        this.mHandler = handler;
        this.mHandleAction = action;
    }

    @Override
    protected BrireTixDataHull<NoticeBean> doInBackground(String... params) {
        return BrireTixHttpApi.requestNewMessageNotice();
    }

    @Override
    public void onPostExecute(BrireTixDataHull<NoticeBean> result) {
        // A failed or empty response is delivered as null, so the handler has to accept null.
        if(result != null && result.getDataEntity() != null){
            mHandler.handle(mHandleAction,result.getDataEntity());
        }else{
            mHandler.handle(mHandleAction,null);
        }
    };

}
