/*
 * Buys a goods item by the id fixed at construction and passes the resulting StoreBean to a
 * BaseHandler. It takes no execute arguments: doInBackground reads mGoodsId, and the two-argument
 * onPostExecute receives the unwrapped bean along with an error code.
 */
package com.qualator.global.briretix.asyn.impl;

import android.content.Context;

import com.qualator.global.briretix.asyn.BrireTixHttpAsyncTask;
import com.qualator.global.briretix.bean.StoreBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.http.bean.BrireTixDataHull;

public class BuyCarGoodTask extends BrireTixHttpAsyncTask<StoreBean> {

	private BaseHandler mHandler;

	private int mHandleAction;

	private String mGoodsId;

	public BuyCarGoodTask(Context context, BaseHandler baseHandler, int actions, String id) {
		super(context);
		mHandler = baseHandler;
		mHandleAction = actions;
		mGoodsId = id;
	}

	@Override
	public BrireTixDataHull<StoreBean> doInBackground() {
		return BrireTixHttpApi.requestBuyCarGood(mGoodsId);
	}

	@Override
	public void onPostExecute(int errorCode, StoreBean result) {
		// A null bean is forwarded as null with an early return; the errorCode argument plays no
		// part in what the handler receives.
		if (result == null) {
			mHandler.handle(mHandleAction, null);
			return;
		}
		mHandler.handle(mHandleAction, result);
	}

}
