/*
 * Sends a like request for a feed and, on success, starts a StatisticsTask that records the like.
 * doInBackground saves the feed id and whether the second argument equals "1", because
 * onPostExecute needs both after the request returns. A StatisticsTask starts only when errorCode
 * is 0 and isLike is true; nothing else is reported.
 */
package com.qualator.global.briretix.asyn.impl;

import android.content.Context;
import android.text.TextUtils;

import com.qualator.global.briretix.bean.BaseBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.http.bean.BrireTixDataHull;

public class ClipsLikeTask extends SingleBeanTask {
	private String feedId;
	private boolean isLike;

	public ClipsLikeTask(Context context) {
		super(context);
	}

	@Override
	protected BrireTixDataHull<BaseBean> doInBackground(String... params) {
		if (params != null && params.length >= 1) {
			feedId = params[0];
		}

		if (params != null && params.length >= 2) {
			// "1" sets isLike to true and any other non-empty text sets it to false; an empty or
			// absent second argument leaves the field at its default, false.
			if (!TextUtils.isEmpty(params[1]))
				isLike = params[1].equals(String.valueOf(1));
		}

		// Requires at least one argument, because params[0] is read here without a check.
		return BrireTixHttpApi.requestClipsLike(params[0]);
	}

	@Override
	public void onPostExecute(BrireTixDataHull<BaseBean> result) {
		if (result != null && result.getDataEntity() != null) {
			if (result.getDataEntity().errorCode == 0 && isLike) {
				new StatisticsTask(StatisticsTask.StatisticsAction.SNS_FEED_LIKE).execute(new String[] { feedId });
			}
		}
	}
}
