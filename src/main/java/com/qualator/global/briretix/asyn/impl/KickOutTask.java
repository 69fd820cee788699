/*
 * Sends a kick-out request with two execute parameters; result handling and the showingMsg text
 * are left to SingleBeanTask, since only the background step is overridden here.
 */
package com.qualator.global.briretix.asyn.impl;

import android.content.Context;

import com.qualator.global.briretix.bean.BaseBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.http.bean.BrireTixDataHull;

public class KickOutTask extends SingleBeanTask {

    private BrireTixDataHull<BaseBean> mBaseBeanHull;

    public KickOutTask(Context context, String showingMsg) {
        super(context,showingMsg);
    }

    @Override
    protected BrireTixDataHull<BaseBean> doInBackground(String... params) {
        // params[0] and params[1] must both be supplied.
        mBaseBeanHull = BrireTixHttpApi.requestKickOut(params[0],params[1]);
        return  mBaseBeanHull;
    }
}
