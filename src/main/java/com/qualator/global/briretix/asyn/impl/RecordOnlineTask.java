/*
 * Sends an online-record request with two string arguments in the background and discards the
 * reply. doInBackground returns null and onPostExecute does nothing, so callers get no result.
 */
package com.qualator.global.briretix.asyn.impl;

import android.content.Context;
import android.os.AsyncTask;

import com.qualator.global.briretix.bean.BaseBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.http.bean.BrireTixDataHull;

public class RecordOnlineTask extends AsyncTask<String, Integer, BrireTixDataHull<BaseBean>> {

    /**
     * The context argument is not stored.
     */
    public RecordOnlineTask(Context context) {
    }

    @Override
    protected BrireTixDataHull<BaseBean> doInBackground(String... strings) {
        // Requires at least two arguments; the response hull is dropped.
        BrireTixHttpApi.requestRecordOnline(strings[0], strings[1]);
        return null;
    }

    @Override
    public void onPostExecute(BrireTixDataHull<BaseBean> bean) {
    }

}
