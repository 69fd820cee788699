/*
 * Loads a category listing as a RecommendBean from three string parameters and passes it to a
 * BaseHandler. doInBackground calls requestCategoryList on the worker thread; onPostExecute, on
 * the main thread, delivers the entity or null under mHandleAction, so the handler has to accept a
 * null object.
 */
package com.qualator.global.briretix.asyn.impl;

import android.os.AsyncTask;

import com.qualator.global.briretix.bean.RecommendBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.http.bean.BrireTixDataHull;

public class CategoryTask extends AsyncTask<String, Integer, BrireTixDataHull<RecommendBean>> {
	
	private BaseHandler mHandler;

	/**
	 * show the handler action
	 */
	private int mHandleAction;

	public CategoryTask(BaseHandler msgHandler, int actions) {
		mHandler = msgHandler;
		mHandleAction = actions;
	}

	@Override
	protected BrireTixDataHull<RecommendBean> doInBackground(String... params) {

		// Requires three parameters, passed in order; fewer throw ArrayIndexOutOfBoundsException.
		return BrireTixHttpApi.requestCategoryList(params[0], params[1], params[2]);
	}

	@Override
	protected void onPostExecute(BrireTixDataHull<RecommendBean> result) {
		if (result != null && result.getDataEntity() != null) {
			mHandler.handle(mHandleAction, result.getDataEntity());
		} else {
			mHandler.handle(mHandleAction, null);
		}
	}
}
