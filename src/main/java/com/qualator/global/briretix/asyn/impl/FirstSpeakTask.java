/*
 * Runs the first-speak request on an AsyncTask worker thread and forwards the response entity to a
 * BaseHandler on the main thread, tagged with the action code given at construction. Any
 * parameters passed to execute are ignored.
 */
package com.qualator.global.briretix.asyn.impl;

import android.os.AsyncTask;

import com.qualator.global.briretix.bean.BaseBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.http.bean.BrireTixDataHull;

public class FirstSpeakTask extends AsyncTask<String, Integer,BrireTixDataHull<BaseBean>>{

    private BaseHandler mHandler;
    private int mHandleAction;
    private BrireTixDataHull<BaseBean> mBeanHull;

    public FirstSpeakTask(BaseHandler handler, int action){
        super();
        this.mHandler = handler;
        this.mHandleAction = action;
    }

    @Override
    protected BrireTixDataHull<BaseBean> doInBackground(String... params) {
        mBeanHull = BrireTixHttpApi.requestFirstSpeak();
        return mBeanHull;
    }

    @Override
    public void onPostExecute(BrireTixDataHull<BaseBean> result) {
        // A missing response and a response with no entity both reach the handler as null, so the
        // handler must treat null as failure.
        if(result != null && result.getDataEntity() != null){
            mHandler.handle(mHandleAction,result.getDataEntity());
        }else{
            mHandler.handle(mHandleAction,null);
        }
    };

}
