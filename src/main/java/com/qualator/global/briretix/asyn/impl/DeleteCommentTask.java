/*
 * Sends a delete request for a comment identified by two string parameters and forwards the
 * BaseBean reply to a BaseHandler under the stored action code. A missing hull or entity reaches
 * the handler as null; otherwise the bean arrives with its server error code unchanged.
 */
package com.qualator.global.briretix.asyn.impl;

import android.os.AsyncTask;

import com.qualator.global.briretix.bean.BaseBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.http.bean.BrireTixDataHull;

public class DeleteCommentTask extends AsyncTask<String, Integer, BrireTixDataHull<BaseBean>> {
	
	private BaseHandler mHandler;

	private int mHandleAction;

	public DeleteCommentTask(BaseHandler msgHandler, int actions) {
		mHandler = msgHandler;
		mHandleAction = actions;
	}

	@Override
	protected BrireTixDataHull<BaseBean> doInBackground(String... params) {
		// Requires two parameters, passed in order; fewer throw ArrayIndexOutOfBoundsException.
		return BrireTixHttpApi.requestDeleteComment(params[0], params[1]);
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
