/*
 * Requests entry to a live room and passes the EnterLiveBean to a ChatSocketHandler under the
 * fixed action code 1. The room id arrives as a string and is parsed to an int before the request.
 * Every path that has no bean sends null with the same code, so the handler receives either the
 * bean or null.
 */
package com.qualator.global.briretix.asyn.impl;

import android.os.AsyncTask;

import com.qualator.global.briretix.asyn.socket.ChatSocketHandler;
import com.qualator.global.briretix.bean.EnterLiveBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.http.bean.BrireTixDataHull;

public class EnterLiveRoomTask extends AsyncTask<String, Integer, BrireTixDataHull<EnterLiveBean>> {

	private ChatSocketHandler mHandler;

	private BrireTixDataHull<EnterLiveBean> mBeanHull;

	public EnterLiveRoomTask(ChatSocketHandler handler) {
		this.mHandler = handler;
	}

	@Override
	protected BrireTixDataHull<EnterLiveBean> doInBackground(String... params) {
		// A non-numeric first argument throws NumberFormatException here on the worker thread; for
		// example, "123" becomes 123.
		mBeanHull = BrireTixHttpApi.requestEnterRoom(Integer.parseInt(params[0]));
		return mBeanHull;
	}

	@Override
	public void onPostExecute(BrireTixDataHull<EnterLiveBean> result) {
		if (result != null && result.getDataEntity() != null) {
			EnterLiveBean bean = result.getDataEntity();
			if (bean != null) {
				mHandler.handle(1, bean);
			} else {
				mHandler.handle(1, null);
			}
		} else {
			mHandler.handle(1, null);
		}
	}
}
