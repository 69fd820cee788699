/*
 * Loads comments for a clip as a ClipsFeedBean using four string parameters and hands the entity
 * to a BaseHandler under the stored action code. The network call happens in doInBackground;
 * onPostExecute, on the main thread, passes the entity, or null when the hull or its entity is
 * absent.
 */
package com.qualator.global.briretix.asyn.impl;

import android.os.AsyncTask;

import com.qualator.global.briretix.bean.ClipsFeedBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.http.bean.BrireTixDataHull;

public class ClipsCommentTask extends AsyncTask<String, Integer, BrireTixDataHull<ClipsFeedBean>> {

	private BaseHandler mHandler;

	/**
	 * show the handler action
	 */
	private int mHandleAction;

	public ClipsCommentTask(BaseHandler msgHandler, int actions) {
		mHandler = msgHandler;
		mHandleAction = actions;
	}

	@Override
	protected BrireTixDataHull<ClipsFeedBean> doInBackground(String... params) {
		// Requires four parameters, passed in order; fewer throw ArrayIndexOutOfBoundsException on
		// the worker thread.
		return BrireTixHttpApi.requestClipsComment(params[0], params[1], params[2], params[3]);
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
