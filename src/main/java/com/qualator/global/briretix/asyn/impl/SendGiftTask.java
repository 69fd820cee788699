package com.qualator.global.briretix.asyn.impl;

import android.content.Context;
import android.os.AsyncTask;

import com.qualator.global.briretix.bean.SendManyGiftBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.ui.manager.GiftViewManager;
import com.qualator.global.http.bean.BrireTixDataHull;

/**
 * Sends a gift request with five string arguments passed through in order, then gives the
 * unwrapped SendManyGiftBean to a GiftHandler on the UI thread. It calls sendGift directly instead
 * of a BaseHandler action, passing null when the hull is null or carries no entity.
 */
public class SendGiftTask extends AsyncTask<String, Integer, BrireTixDataHull<SendManyGiftBean>> {

    private BrireTixDataHull<SendManyGiftBean> mBaseBeanHull;

    private GiftViewManager.GiftHandler mTaskHandler;

    /**
     * The context is not kept; the handler must be non-null because onPostExecute calls it without
     * a check.
     */
    public SendGiftTask(Context context, GiftViewManager.GiftHandler handler) {
        mTaskHandler=handler;
    }

    @Override
    protected BrireTixDataHull<SendManyGiftBean> doInBackground(String... strings) {
        // Needs at least five arguments; fewer throws on the worker thread.
        mBaseBeanHull = BrireTixHttpApi.requestSendGift(strings[0], strings[1], strings[2],
                strings[3], strings[4]);
        return mBaseBeanHull;
    }

    @Override
    public void onPostExecute(BrireTixDataHull<SendManyGiftBean> bean) {
        SendManyGiftBean data=null;
        if(bean!=null){
            data=bean.getDataEntity();
        }
        // Called on every outcome, so the gift handler must treat null as a failed send.
        mTaskHandler.sendGift(data);
    }

}
