/*
 * Sends a buy request for the goods id given as the first execute argument and forwards the
 * resulting BaseBean, or null when nothing usable came back, to a BaseHandler under the action
 * code set at construction.
 */
package com.qualator.global.briretix.asyn.impl;

import android.os.AsyncTask;

import com.qualator.global.briretix.bean.BaseBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.http.bean.BrireTixDataHull;

public class BuyGoodTask extends AsyncTask<String, Integer, BrireTixDataHull<BaseBean>> {

	private BaseHandler mHandler;

	/**
	 * Written by doInBackground on the worker thread; onPostExecute reads its result parameter
	 * instead.
	 */
	private BrireTixDataHull<BaseBean> mBeanHull;

	private int mHandleAction;

	public BuyGoodTask(BaseHandler baseHandler, int action) {
		mHandler = baseHandler;
		mHandleAction = action;
	}

	@Override
	protected BrireTixDataHull<BaseBean> doInBackground(String... args) {
		mBeanHull = BrireTixHttpApi.requestBuyGood(args[0]);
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
