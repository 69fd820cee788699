/*
 * Requests login reward data on an AsyncTask worker thread and delivers the result to two optional
 * listeners on the main thread: a BaseHandler with a fixed action code, and a LoginRewardCallBack
 * that also receives the task type. Either listener may be absent; when both are present the
 * handler is notified first.
 */
package com.qualator.global.briretix.asyn.impl;

import android.os.AsyncTask;

import com.qualator.global.briretix.bean.LoginRewardTaskBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.http.bean.BrireTixDataHull;

public class LoginRewardTask extends
        AsyncTask<String, Integer,BrireTixDataHull<LoginRewardTaskBean> > {

    private BaseHandler mHandler;
    private int mHandleAction;
    private String taskType;
	private LoginRewardCallBack mCallback;

    public LoginRewardTask(BaseHandler handler, int action) {
        super();
        mHandler = handler;
        mHandleAction = action;
    }

    @Override
    protected BrireTixDataHull<LoginRewardTaskBean> doInBackground(String... params) {
        // Without parameters the untyped request is used and taskType stays null; otherwise only
        // params[0] is used as the type and any later entries are ignored.
        if(params == null || params.length ==0){
            return BrireTixHttpApi.requestLoginReward();
        }
        if(params.length >= 1){
        	taskType = params[0];
            return BrireTixHttpApi.requestLoginReward(params[0]);
        }
        return null;
    }

    @Override
    public void onPostExecute(BrireTixDataHull<LoginRewardTaskBean> result) {
        // A null hull and a hull without an entity are treated alike, reaching both listeners as
        // null together with the same taskType.
        if (result != null && result.getDataEntity() != null) {
            if(mHandler != null){
            mHandler.handle(mHandleAction, result.getDataEntity());}
            
            if(mCallback != null){
            	mCallback.onFinish(result.getDataEntity(), taskType);
            }
        } else {
        	if(mHandler != null){
            mHandler.handle(mHandleAction, null);
        	}
        	if(mCallback != null){
            	mCallback.onFinish(null, taskType);
            }
        }
    };
    
    
    public void setCallBack(LoginRewardCallBack callback){
    	this.mCallback = callback;
    }
    
    
    public interface LoginRewardCallBack{
    	public void onFinish(LoginRewardTaskBean loginTaskBean, String taskType);
    }

}
