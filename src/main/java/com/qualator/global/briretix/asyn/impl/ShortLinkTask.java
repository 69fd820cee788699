/*
 * Requests a short-link anchor list in the background, ignoring any arguments, and routes the
 * result to one of two handler actions. The success action receives the AnchorListBean only when
 * its error code is 0 and its anchors list is non-null and non-empty. Every other case, including
 * a null hull or entity, sends the fail action with null.
 */
package com.qualator.global.briretix.asyn.impl;

import android.os.AsyncTask;

import com.qualator.global.briretix.bean.AnchorListBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.http.bean.BrireTixDataHull;

public class ShortLinkTask extends AsyncTask<String, Integer, BrireTixDataHull<AnchorListBean>> {

    private BaseHandler mHandler;

    private int mHandleAction;

    /**
     * Action sent with a null payload whenever the result is unusable.
     */
    private int mHandleFail;

    private BrireTixDataHull<AnchorListBean> mBeanHull;

    public ShortLinkTask(BaseHandler handler, int action, int failAction) {
        mHandler = handler;
        mHandleAction = action;
        mHandleFail = failAction;
    }

    @Override
    protected BrireTixDataHull<AnchorListBean> doInBackground(String... strings) {
        mBeanHull = BrireTixHttpApi.requestShortLink();
        return mBeanHull;
    }

    @Override
    public void onPostExecute(BrireTixDataHull<AnchorListBean> bean) {
        if (bean != null && bean.getDataEntity() != null) {
            // For example, error code 0 with an empty anchors list still goes to the fail action.
            if(bean.getDataEntity().errorCode != 0 || bean.getDataEntity().anchors == null || bean
                    .getDataEntity()
                    .anchors.size() == 0) {
                mHandler.handle(mHandleFail, null);
            } else {
                mHandler.handle(mHandleAction, bean.getDataEntity());
            }
        } else {
            mHandler.handle(mHandleFail, null);
        }
    }

}
