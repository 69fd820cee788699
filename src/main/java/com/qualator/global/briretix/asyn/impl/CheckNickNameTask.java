/*
 * Checks the nickname given as the first execute argument with the server and reports the BaseBean
 * answer to a BaseHandler under the action code from the constructor. A missing hull or entity
 * reaches the handler as null; otherwise the handler gets the bean with whatever error code the
 * server set.
 */
package com.qualator.global.briretix.asyn.impl;

import android.os.AsyncTask;

import com.qualator.global.briretix.bean.BaseBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.http.bean.BrireTixDataHull;

public class CheckNickNameTask extends AsyncTask<String, Integer, BrireTixDataHull<BaseBean>> {

	private BaseHandler mHandler;

	private BrireTixDataHull<BaseBean> mBeanHull;

	private int mHandleAction;

	public CheckNickNameTask(BaseHandler handler, int action) {
		this.mHandler = handler;
		mHandleAction = action;
	}

	@Override
	protected BrireTixDataHull<BaseBean> doInBackground(String... params) {
		mBeanHull = BrireTixHttpApi.requestCheckNickName(params[0]);
		return mBeanHull;
	}

	@Override
	public void onPostExecute(BrireTixDataHull<BaseBean> result) {
		if (result != null && result.getDataEntity() != null) {
			mHandler.handle(mHandleAction, result.getDataEntity());
		} else {
			mHandler.handle(mHandleAction, null);
		}
	}
}
