/*
 * Requests a CodaPayBean for the single string given to execute and passes it to a BaseHandler
 * under the action code from the constructor. The request runs on the worker thread and delivery
 * happens on the main thread, with null sent when the hull or its entity is missing.
 */
package com.qualator.global.briretix.asyn.impl;

import android.os.AsyncTask;

import com.qualator.global.briretix.bean.CodaPayBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.http.bean.BrireTixDataHull;

public class CodaPayTask extends AsyncTask<String, Integer, BrireTixDataHull<CodaPayBean>> {

	private BaseHandler mHandler;

	private BrireTixDataHull<CodaPayBean> mBeanHull;

	private int mHandleAction;

	public CodaPayTask(BaseHandler handler, int action) {
		this.mHandler = handler;
		mHandleAction = action;
	}

	@Override
	protected BrireTixDataHull<CodaPayBean> doInBackground(String... params) {
		mBeanHull = BrireTixHttpApi.requestCodaPay(params[0]);
		return mBeanHull;
	}

	@Override
	public void onPostExecute(BrireTixDataHull<CodaPayBean> result) {
		if (result != null && result.getDataEntity() != null) {
			mHandler.handle(mHandleAction, result.getDataEntity());
		} else {
			mHandler.handle(mHandleAction, null);
		}
	}
}
