/*
 * Requests notifications with two caller-supplied strings on an AsyncTask worker thread and hands
 * the entity, or null when the response or its entity is missing, to a BaseHandler on the main
 * thread.
 */
package com.qualator.global.briretix.asyn.impl;

import android.os.AsyncTask;

import com.qualator.global.briretix.bean.NotificationBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.http.bean.BrireTixDataHull;

public class NotificationTask extends AsyncTask<String,Integer,BrireTixDataHull<NotificationBean>> {

    private BaseHandler mHandler;
    private int mHandleAction;

    public NotificationTask(BaseHandler handler, int action){
        super();
        this.mHandler = handler;
        this.mHandleAction = action;
    }

    @Override
    protected BrireTixDataHull<NotificationBean> doInBackground(String... params) {
        // execute must be given at least two parameters; they are forwarded in order without
        // checks.
        return  BrireTixHttpApi.requestNotification(params[0],params[1]);
    }

    @Override
    public void onPostExecute(BrireTixDataHull<NotificationBean> result) {
        if(result != null && result.getDataEntity() != null){
            mHandler.handle(mHandleAction,result.getDataEntity());
        }else{
            mHandler.handle(mHandleAction,null);
        }
    }
}
