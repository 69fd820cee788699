/*
 * Sends a follow request built from two execute parameters through the SingleBeanTask base, then
 * reports the entity, or null, to a BaseHandler under the action code given at construction.
 */
package com.qualator.global.briretix.asyn.impl;

import android.content.Context;

import com.qualator.global.briretix.bean.BaseBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.http.bean.BrireTixDataHull;

public class FollowOperationTask extends SingleBeanTask {

    /**
     * String codes exposed to callers; this class never reads them itself, and they are separate
     * from the int action code sent to the handler.
     */
    public static final String REQUEST_FOLLOW = "0";
    public static final String REQUEST_CANCEL_FOLLOW = "1";

    private int mAction;
    private BaseHandler mTaskHandler;

    private BrireTixDataHull<BaseBean> mBaseBeanHull;

    public FollowOperationTask(Context context, BaseHandler handler,int action, String showingMsg) {
        super(context,showingMsg);
        this.mTaskHandler = handler;
        this.mAction = action;
    }

    @Override
    protected BrireTixDataHull<BaseBean> doInBackground(String... params) {
        mBaseBeanHull = BrireTixHttpApi.requestFollow(params[0],params[1]);
        return  mBaseBeanHull;
    }

    @Override
    public void onPostExecute(BrireTixDataHull<BaseBean> result) {
        // The base class's post-execute handling runs before the handler is told the result.
        super.onPostExecute(result);
        if(result !=null && result.getDataEntity() != null){
            mTaskHandler.handle(mAction,result.getDataEntity());
        }else{
            mTaskHandler.handle(mAction,null);
        }
    };

}
