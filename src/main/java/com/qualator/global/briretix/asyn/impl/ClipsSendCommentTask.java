/*
 * Posts a comment on a clips feed and, on success, hands the server reply to a BaseHandler and
 * records a comment statistic. The ClipsComment given at construction is attached to the reply as
 * its local field, pairing the server's answer with the comment the caller built. The feed id and
 * target uid are kept from the arguments so the StatisticsTask can be started after the request.
 */
package com.qualator.global.briretix.asyn.impl;

import android.os.AsyncTask;

import com.qualator.global.briretix.bean.ClipsFeedBean;
import com.qualator.global.briretix.bean.SendCommentBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.http.bean.BrireTixDataHull;

public class ClipsSendCommentTask extends AsyncTask<String, Integer, BrireTixDataHull<SendCommentBean>> {
	private BaseHandler mHandler;
	private int mAction;
	private ClipsFeedBean.ClipsComment mComment;
	private String feedId;
	private String toUid;

	public ClipsSendCommentTask(int action, BaseHandler handler, ClipsFeedBean.ClipsComment comment) {
		mHandler = handler;
		mAction = action;
		mComment = comment;
	}

	@Override
	protected BrireTixDataHull<SendCommentBean> doInBackground(String... params) {
		if (params != null && params.length >= 1) {
			feedId = params[0];
		}

		if (params != null && params.length >= 2) {
			toUid = params[1];
		}
		// Requires four arguments, passed in order; the first two are the feed id and target uid
		// saved above.
		return BrireTixHttpApi.requestClipsSendComment(params[0], params[1], params[2], params[3]);
	}

	@Override
	public void onPostExecute(BrireTixDataHull<SendCommentBean> result) {
		if (result != null && result.getDataEntity() != null) {
			SendCommentBean bean = result.getDataEntity();
			// Only errorCode 0 reaches the handler; error codes and missing results produce no
			// handler call at all.
			if (bean.errorCode == 0) {

				bean.local = mComment;
				mHandler.handle(mAction, bean);
				new StatisticsTask(StatisticsTask.StatisticsAction.SNS_FEED_COMMENT).execute(new String[] { feedId, toUid });
			}
		}
	}
}
