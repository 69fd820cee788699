/*
 * Sends a save-car request with the first argument in the background and ignores the reply,
 * returning null with no post-execute handling.
 */
package com.qualator.global.briretix.asyn.impl;

import android.os.AsyncTask;

import com.qualator.global.briretix.bean.BaseBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.http.bean.BrireTixDataHull;

public class SaveUserCarTask extends AsyncTask<String, Integer, BrireTixDataHull<BaseBean>> {

    public SaveUserCarTask() {

    }

    @Override
    protected BrireTixDataHull<BaseBean> doInBackground(String... strings) {
        // Only strings[0] is read; an empty argument list throws ArrayIndexOutOfBoundsException.
        BrireTixHttpApi.requestSaveCar(strings[0]);
        return null;
    }

}
