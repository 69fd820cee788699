/*
 * Fetches either the newcomer task list or the reward for one task type, chosen by whether a task
 * type was given, and reports the outcome through an optional NewComerTaskBack. The success hook
 * and the three failure hooks each call onFinish when a callback is set, and success means only
 * that the entity is non-null. The callback must be set through setmCallBack before the task
 * completes.
 */
package com.qualator.global.briretix.asyn.impl;

import android.content.Context;
import android.text.TextUtils;

import com.qualator.global.briretix.asyn.BrireTixHttpAsyncTask;
import com.qualator.global.briretix.bean.NewTaskBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.http.bean.BrireTixDataHull;

public class NewComerTask extends BrireTixHttpAsyncTask<NewTaskBean> {
    public interface NewComerTaskBack{
        public static final int SUCCESS = 1;
        public static final int UNSUCESS = 2;

        public void onFinish(int what,NewTaskBean taskBean);
        
    }
    

    private String mTaskType;

    private NewComerTaskBack mCallBack;
    /**
     * Assigned only in onPostExecute while a callback exists; failure paths pass whatever it
     * holds, which is null on a fresh task.
     */
    private NewTaskBean mTaskBean;
    private boolean mIsRedDot = false;

    public NewComerTask(Context context,String taskType,boolean isRedDot) {
        super(context);
        mTaskType = taskType;
        mIsRedDot = isRedDot;
    }

    @Override
    public void dataNull(int code, String message) {
        super.dataNull(code, message);
        if(mCallBack != null){
            mCallBack.onFinish(NewComerTaskBack.UNSUCESS,mTaskBean);
        }
    }

    @Override
    public BrireTixDataHull<NewTaskBean> doInBackground() {
        // TextUtils.isEmpty is true for both null and "", so either one sends the list request
        // with the red-dot flag instead of a reward request.
        if(!TextUtils.isEmpty(mTaskType)){
            return BrireTixHttpApi.requestNewTaskReward(mTaskType);
        }else{
            return BrireTixHttpApi.requestNewTask(mIsRedDot);
        }
        
    }

    @Override
    public void netErr(int code, String message) {
        super.netErr(code, message);
        if(mCallBack != null){
            mCallBack.onFinish(NewComerTaskBack.UNSUCESS,mTaskBean);
        }
    }

    @Override
    public void netNull() {
        super.netNull();
        if(mCallBack != null){
            mCallBack.onFinish(NewComerTaskBack.UNSUCESS,mTaskBean);
        }
    }

    @Override
    public void onPostExecute(int dataType, NewTaskBean entity) {
        if(mCallBack != null){
            mTaskBean = entity;
            if(mTaskBean != null){
                mCallBack.onFinish(NewComerTaskBack.SUCCESS,mTaskBean);
            }else{
                mCallBack.onFinish(NewComerTaskBack.UNSUCESS,mTaskBean);
            }
        }
    }

    public void setmCallBack(NewComerTaskBack mCallBack) {
        this.mCallBack = mCallBack;
    }

}
