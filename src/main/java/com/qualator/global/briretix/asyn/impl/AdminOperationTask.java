/*
 * Runs an admin request off the UI thread and hands the outcome to a BaseHandler under the action
 * code given at construction. doInBackground passes the first four execute arguments to
 * BrireTixHttpApi.requestAdmin, and onPostExecute, on the main thread, forwards the unwrapped
 * entity, or null when the hull or its entity is missing.
 */
package com.qualator.global.briretix.asyn.impl;

import android.content.Context;
import android.os.AsyncTask;

import com.qualator.global.briretix.bean.BaseBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.http.bean.BrireTixDataHull;

public class AdminOperationTask extends AsyncTask<String, Integer, BrireTixDataHull<BaseBean>> {

	private BaseHandler mHandler;

	private BrireTixDataHull<BaseBean> mBaseBeanHull;

	private int mAction;

	public AdminOperationTask(Context context, BaseHandler baseHandler, int actions) {
		mHandler = baseHandler;
		this.mAction = actions;
	}

	@Override
	protected BrireTixDataHull<BaseBean> doInBackground(String... args) {
		// Requires at least four arguments, passed in order; fewer throw
		// ArrayIndexOutOfBoundsException on the worker thread.
		mBaseBeanHull = BrireTixHttpApi.requestAdmin(args[0], args[1], args[2], args[3]);
		return mBaseBeanHull;
	}

	@Override
	public void onPostExecute(BrireTixDataHull<BaseBean> result) {
		// A null hull and a hull without an entity both become the same null call, so the handler
		// cannot tell them apart.
		if (result != null && result.getDataEntity() != null) {
			mHandler.handle(mAction, result.getDataEntity());
		} else {
			mHandler.handle(mAction, null);
		}
	}
}
