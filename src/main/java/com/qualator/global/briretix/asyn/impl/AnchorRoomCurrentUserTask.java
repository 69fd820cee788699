/*
 * Fetches data about the current user in an anchor room from two string parameters and delivers
 * the entity to a BaseHandler under the action code set in the constructor. The request runs on
 * the AsyncTask worker thread; onPostExecute runs on the main thread and passes the entity, or
 * null when the hull or its entity is absent.
 */
package com.qualator.global.briretix.asyn.impl;

import android.os.AsyncTask;

import com.qualator.global.briretix.bean.CurrentUserInAnchorRoomBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.http.bean.BrireTixDataHull;

public class AnchorRoomCurrentUserTask extends AsyncTask<String, Integer, BrireTixDataHull<CurrentUserInAnchorRoomBean>> {

	private BaseHandler mHandler;

	private int mHandleAction;

	public AnchorRoomCurrentUserTask(BaseHandler baseHandler, int action) {
		mHandler = baseHandler;
		mHandleAction = action;
	}

	@Override
	protected BrireTixDataHull<CurrentUserInAnchorRoomBean> doInBackground(String... param) {
		// Needs at least two parameters, given to the API in the same order.
		return BrireTixHttpApi.requestGetCurrentUserInAnchorRoomInfo(param[0], param[1]);
	}

	@Override
	protected void onPostExecute(BrireTixDataHull<CurrentUserInAnchorRoomBean> result) {
		if (result != null && result.getDataEntity() != null) {
			mHandler.handle(mHandleAction, result.getDataEntity());
		} else {
			mHandler.handle(mHandleAction, null);
		}

	}
}
