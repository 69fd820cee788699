/*
 * Deletes the feed named by the first execute argument and forwards the BaseBean reply, or null
 * when no hull or entity came back, to a BaseHandler under the action code set at construction.
 * The request runs in the background, and delivery happens on the main thread in onPostExecute.
 */
package com.qualator.global.briretix.asyn.impl;

import android.os.AsyncTask;

import com.qualator.global.briretix.bean.BaseBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.http.bean.BrireTixDataHull;

public class DeleteFeedTask extends AsyncTask<String, Integer, BrireTixDataHull<BaseBean>> {

	private BaseHandler mHandler;

	private int mHandleAction;

	public DeleteFeedTask(BaseHandler msgHandler, int actions) {
		mHandler = msgHandler;
		mHandleAction = actions;
	}

	@Override
	protected BrireTixDataHull<BaseBean> doInBackground(String... params) {
		return BrireTixHttpApi.requestDeleteFeed(params[0]);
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
