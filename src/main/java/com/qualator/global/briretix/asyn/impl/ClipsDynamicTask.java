/*
 * Loads one page of clip updates, with the page number and page size set at construction, and
 * reports through an optional ClipsDynamicCallBack rather than a handler. Besides doInBackground
 * and the two-argument onPostExecute, it overrides three hooks, dataNull, netErr and netNull. Each
 * hook first runs the superclass behaviour and then reports UNSUCESS with the current mClipsBean.
 * A non-null result is stored in mClipsBean and reported as SUCCESS. If the callback is not set
 * before the task completes, no report is made.
 */
package com.qualator.global.briretix.asyn.impl;

import android.content.Context;

import com.qualator.global.briretix.asyn.BrireTixHttpAsyncTask;
import com.qualator.global.briretix.bean.ClipsBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.http.bean.BrireTixDataHull;

public class ClipsDynamicTask extends BrireTixHttpAsyncTask<ClipsBean> {

	/**
	 * onFinish receives SUCCESS, which is 1, or UNSUCESS, which is 2, together with the bean.
	 * Interface fields are implicitly static and final.
	 */
	public interface ClipsDynamicCallBack {

		public int SUCCESS = 1;

		public int UNSUCESS = 2;

		public void onFinish(int action, ClipsBean result);
	}

	private int mPage;

	private int mCount;

	/**
	 * Only onPostExecute stores it, so the three hooks pass null unless a result was stored
	 * earlier.
	 */
	private ClipsBean mClipsBean;

	private ClipsDynamicCallBack mCallBack;

	public ClipsDynamicTask(Context context, int page, int count) {
		super(context);
		this.mPage = page;
		this.mCount = count;
	}

	@Override
	public void dataNull(int errorCode, String errorMsg) {

		super.dataNull(errorCode, errorMsg);
		if (mCallBack != null) {
			mCallBack.onFinish(ClipsDynamicCallBack.UNSUCESS, mClipsBean);
		}
	}

	@Override
	public BrireTixDataHull<ClipsBean> doInBackground() {
		return BrireTixHttpApi.requestClipsDynamic(mPage, mCount);
	}

	@Override
	public void netErr(int errorCode, String errorMsg) {
		super.netErr(errorCode, errorMsg);
		if (mCallBack != null) {
			mCallBack.onFinish(ClipsDynamicCallBack.UNSUCESS, mClipsBean);
		}
	}

	@Override
	public void netNull() {
		super.netNull();
		if (mCallBack != null) {
			mCallBack.onFinish(ClipsDynamicCallBack.UNSUCESS, mClipsBean);
		}
	}

	@Override
	public void onPostExecute(int errorCode, ClipsBean result) {

		if (mCallBack != null) {
			// The bean is stored only when a callback is set; without one, the result is dropped.
			mClipsBean = result;
			if (mClipsBean != null) {
				mCallBack.onFinish(ClipsDynamicCallBack.SUCCESS, mClipsBean);
			} else {
				mCallBack.onFinish(ClipsDynamicCallBack.UNSUCESS, mClipsBean);
			}
		}

	}

	public void setmCallBack(ClipsDynamicCallBack mCallBack) {
		this.mCallBack = mCallBack;
	}
}
