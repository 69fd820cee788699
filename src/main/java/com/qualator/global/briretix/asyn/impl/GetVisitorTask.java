/*
 * Requests visitor data with three caller-supplied strings on an AsyncTask worker thread and
 * delivers the entity, or null when nothing came back, to a BaseHandler on the main thread.
 */
package com.qualator.global.briretix.asyn.impl;

import android.os.AsyncTask;

import com.qualator.global.briretix.bean.GetVisitorBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.http.bean.BrireTixDataHull;

public class GetVisitorTask extends AsyncTask<String,Integer,BrireTixDataHull<GetVisitorBean>> {

    private BaseHandler mHandler;
    private int mHandleAction;
    private BrireTixDataHull<GetVisitorBean> mBeanHull;

    /**
     * The handler and action are fixed for the task's lifetime; the handler must be non-null
     * because onPostExecute calls it unconditionally.
     */
    public GetVisitorTask(BaseHandler handler, int action){
        super();
        this.mHandler = handler;
        this.mHandleAction = action;
    }

    @Override
    protected BrireTixDataHull<GetVisitorBean> doInBackground(String... params) {
        // execute must receive at least three parameters; they are forwarded in order without
        // checks.
        mBeanHull = BrireTixHttpApi.requestGetVisitor(params[0],params[1],params[2]);
        return mBeanHull;
    }

    @Override
    public void onPostExecute(BrireTixDataHull<GetVisitorBean> result) {
        if(result != null && result.getDataEntity() != null){
            mHandler.handle(mHandleAction,result.getDataEntity());
        }else{
            mHandler.handle(mHandleAction,null);
        }
    };

}
