/*
 * Uploads one feedback record built from a FeedBackBean and reports the outcome as an int code
 * through an optional FeedBackCallBack. doInBackground reads the bean's fields for the request.
 * The base class's result hook and its three failure hooks are all overridden so that whichever of
 * onPostExecute, dataNull, netErr or netNull runs calls onFinish when a callback is set. The
 * callback must be set with setmCallBack before the task completes, otherwise the outcome is
 * dropped.
 */
package com.qualator.global.briretix.asyn.impl;

import android.content.Context;

import com.qualator.global.briretix.asyn.BrireTixHttpAsyncTask;
import com.qualator.global.briretix.bean.FeedBackBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.http.bean.BrireTixDataHull;

public class FeedBackTask extends
        BrireTixHttpAsyncTask<FeedBackBean> {
    /**
     * Outcome codes passed to onFinish: SUCCESS only for a non-null entity whose isSuccess() is
     * true, and UNSUCESS for every other path.
     */
    public interface FeedBackCallBack{
        public static final int SUCCESS = 1;
        public static final int UNSUCESS = 2;

        public void onFinish(int what);
    }
    private FeedBackCallBack mCallBack;

    private FeedBackBean mBean;


    public FeedBackTask(Context context, FeedBackBean bean) {
        super(context);
        mBean = bean;
    }

    @Override
    public void dataNull(int code, String message) {
        super.dataNull(code, message);
        if(mCallBack != null){
            mCallBack.onFinish(FeedBackCallBack.UNSUCESS);
        }
    }

    @Override
    public BrireTixDataHull<FeedBackBean> doInBackground() {
        // With no bean there is nothing to send, so null is returned without making a request.
        if(mBean != null) {
            return BrireTixHttpApi.feedBackUpload(0,mBean.getProductLine(),mBean.getDescription(),mBean.getEmail(),
                    mBean.getFeedback_type(),mBean.getMobile_brand(),mBean.getMobile_model(),
                    mBean.getMobile_app_version(),mBean.getMobile_net_type());
        }
        return null;
    }

    @Override
    public void netErr(int code, String message) {
        super.netErr(code, message);
        if(mCallBack != null){
            mCallBack.onFinish(FeedBackCallBack.UNSUCESS);
        }
    }

    @Override
    public void netNull() {
        super.netNull();
        if(mCallBack != null){
            mCallBack.onFinish(FeedBackCallBack.UNSUCESS);
        }
    }

    @Override
    public void onPostExecute(int dataType, FeedBackBean entity) {
        if(mCallBack != null){
            if(entity != null && entity.isSuccess()){
                mCallBack.onFinish(FeedBackCallBack.SUCCESS);
            }else{
                mCallBack.onFinish(FeedBackCallBack.UNSUCESS);
            }
        }
    }

    public void setmCallBack(FeedBackCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }
}
