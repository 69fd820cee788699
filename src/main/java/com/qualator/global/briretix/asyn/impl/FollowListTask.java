/*
 * Loads either a follow list or a fans list on an AsyncTask worker thread and hands the entity, or
 * null on failure, to a BaseHandler with the stored action code on the main thread.
 */
package com.qualator.global.briretix.asyn.impl;

import android.os.AsyncTask;

import com.qualator.global.briretix.bean.FollowBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.http.bean.BrireTixDataHull;

public class FollowListTask extends AsyncTask<String,Integer,BrireTixDataHull<FollowBean>> {

    private BaseHandler mHandler;
    private int mHandleAction;
    private BrireTixDataHull<FollowBean> mBeanHull;

    public FollowListTask(BaseHandler handler, int action){
        super();
        this.mHandler = handler;
        this.mHandleAction = action;
    }

    @Override
    protected BrireTixDataHull<FollowBean> doInBackground(String... params) {
        // execute needs at least three strings: params[0] equal to "follows" selects the follow
        // list and any other value the fans list, while params[1] and params[2] are passed through
        // unchanged.
        if (params[0].equals("follows")){
            mBeanHull = BrireTixHttpApi.requestFollowList(params[1],params[2]);
        } else {
            mBeanHull = BrireTixHttpApi.requestFansList(params[1],params[2]);
        }
        return mBeanHull;
    }

    @Override
    public void onPostExecute(BrireTixDataHull<FollowBean> result) {
        if( result != null && result.getDataEntity() != null){
            mHandler.handle(mHandleAction,result.getDataEntity());
        }else{
            mHandler.handle(mHandleAction,null);
        }
    };
}
