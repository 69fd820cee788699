/*
 * Fetches a clips feed from two string parameters and gives the ClipsFeedBean to a BaseHandler
 * under the action code set in the constructor. doInBackground makes the network call off the UI
 * thread; onPostExecute runs on the main thread and sends null when the hull or its entity is
 * missing.
 */
package com.qualator.global.briretix.asyn.impl;

import android.os.AsyncTask;

import com.qualator.global.briretix.bean.ClipsFeedBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.http.bean.BrireTixDataHull;

public class ClipsFeedTask extends AsyncTask<String, Integer, BrireTixDataHull<ClipsFeedBean>> {

	private BaseHandler mHandler;

	/**
	 * show the handler action
	 */
	private int mHandleAction;

	public ClipsFeedTask(BaseHandler msgHandler, int actions) {
		mHandler = msgHandler;
		mHandleAction = actions;
	}

	@Override
	protected BrireTixDataHull<ClipsFeedBean> doInBackground(String... params) {
		return BrireTixHttpApi.requestClipsFeed(params[0], params[1]);
	}

	@Override
	public void onPostExecute(BrireTixDataHull<ClipsFeedBean> result) {
		if (result != null && result.getDataEntity() != null) {
			mHandler.handle(mHandleAction, result.getDataEntity());
		} else {
			mHandler.handle(mHandleAction, null);
		}
	}
}
