/*
 * Requests location information for a location, radius and language fixed at construction, and
 * reports the outcome plus the bean through an optional LocationBeanBack. The success hook and the
 * three failure hooks each call onFinish when a callback is set. Success is decided only by
 * whether the entity is non-null; the dataType argument is not consulted. Set the callback with
 * setmCallBack before the task finishes.
 */
package com.qualator.global.briretix.asyn.impl;

import android.content.Context;

import com.qualator.global.briretix.asyn.BrireTixHttpAsyncTask;
import com.qualator.global.briretix.bean.LocationInfoBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.http.bean.BrireTixDataHull;

public class LocationInfoTask extends
        BrireTixHttpAsyncTask<LocationInfoBean> {

    private String mLocation;

    private String mRadius;

    private String mLanguage;

    private LocationBeanBack mCallBack;

    public interface LocationBeanBack {
        public static final int SUCCESS = 1;
        public static final int UNSUCESS = 2;

        public void onFinish(int what,LocationInfoBean locationInfoBean);
    }

    /**
     * Filled only in onPostExecute while a callback is set, so the failure hooks pass null unless
     * an earlier onPostExecute on this instance stored a bean.
     */
    private LocationInfoBean mLocationBean;

    public LocationInfoTask(Context context, String location, String radius,
            String language) {
        super(context);
        mLocation = location;
        mRadius = radius;
        mLanguage = language;
    }

    @Override
    public void dataNull(int code, String message) {
        super.dataNull(code, message);
        if (mCallBack != null) {
            mCallBack.onFinish(LocationBeanBack.UNSUCESS,mLocationBean);
        }
    }

    @Override
    public BrireTixDataHull<LocationInfoBean> doInBackground() {
        // The three strings are forwarded as given, without validation.
        return BrireTixHttpApi.requestLocationInfo(mLocation, mRadius, mLanguage);
    }

    @Override
    public void netErr(int code, String message) {
        super.netErr(code, message);
        if (mCallBack != null) {
            mCallBack.onFinish(LocationBeanBack.UNSUCESS,mLocationBean);
        }
    }

    @Override
    public void netNull() {
        super.netNull();
        if (mCallBack != null) {
            mCallBack.onFinish(LocationBeanBack.UNSUCESS,mLocationBean);
        }
    }

    @Override
    public void onPostExecute(int dataType, LocationInfoBean entity) {
        if (mCallBack != null) {
            mLocationBean = entity;
            if (mLocationBean != null) {
                mCallBack.onFinish(LocationBeanBack.SUCCESS,mLocationBean);
            } else {
                mCallBack.onFinish(LocationBeanBack.UNSUCESS,mLocationBean);
            }
        }
    }

    public void setmCallBack(LocationBeanBack mCallBack) {
        this.mCallBack = mCallBack;
    }

}
