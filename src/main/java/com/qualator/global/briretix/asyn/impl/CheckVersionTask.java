/*
 * Asks the server for version information and forwards the CheckVersionBean to a BaseHandler under
 * the action code from the constructor. The execute arguments are not read, so the task can be
 * started with none. The request runs on the worker thread and delivery happens in onPostExecute
 * on the main thread, with null standing for any missing result.
 */
package com.qualator.global.briretix.asyn.impl;

import android.os.AsyncTask;

import com.qualator.global.briretix.bean.CheckVersionBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.http.bean.BrireTixDataHull;

public class CheckVersionTask extends AsyncTask<String, Integer, BrireTixDataHull<CheckVersionBean>> {

	private BaseHandler mHandler;

	private BrireTixDataHull<CheckVersionBean> mBeanHull;

	private int mHandleAction;

	public CheckVersionTask(BaseHandler handler, int action) {
		this.mHandler = handler;
		mHandleAction = action;
	}

	@Override
	protected BrireTixDataHull<CheckVersionBean> doInBackground(String... params) {
		mBeanHull = BrireTixHttpApi.requestCheckVersion();
		return mBeanHull;
	}

	@Override
	public void onPostExecute(BrireTixDataHull<CheckVersionBean> result) {
		if (result != null && result.getDataEntity() != null) {
			mHandler.handle(mHandleAction, result.getDataEntity());
		} else {
			mHandler.handle(mHandleAction, null);
		}
	}
}
