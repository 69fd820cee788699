/*
 * Fetches the "flash" static resource list and, still on the worker thread, rewrites each gift URL
 * to point at BrireTixHttpApi.BASE_URL and queues that gift with DownloadGiftManager.
 * doInBackground always returns null and onPostExecute is empty, so the queued downloads are the
 * task's only effect; the other hook overrides only delegate to the base class.
 */
package com.qualator.global.briretix.asyn.impl;

import android.content.Context;

import com.qualator.global.briretix.asyn.BrireTixHttpAsyncTask;
import com.qualator.global.briretix.bean.FlashStaticResourceBean;
import com.qualator.global.briretix.bean.GiftBean;
import com.qualator.global.briretix.download.DownloadGiftManager;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.http.bean.BrireTixDataHull;

public class FlashStaticResourceTask extends BrireTixHttpAsyncTask<FlashStaticResourceBean> {


    public FlashStaticResourceTask(Context context) {
        super(context);
    }

    @Override
    public BrireTixDataHull<FlashStaticResourceBean> doInBackground() {
        BrireTixDataHull<FlashStaticResourceBean> mBeanHull = BrireTixHttpApi.requestStaticResource("flash");
        // Only a hull marked DATA_OK is processed; any other outcome queues nothing.
        if(mBeanHull != null && mBeanHull.getDataType() == BrireTixDataHull.DATA_OK){
            FlashStaticResourceBean entity = mBeanHull.getDataEntity();
            if(entity !=null && entity.list != null){
                for(GiftBean giftBean :entity.list){
                    if(giftBean.giftUrl.contains("http://")){
                        giftBean.giftUrl = giftBean.giftUrl.replace("http://","");
                    }
                    giftBean.giftUrl = giftBean.giftUrl.replace("www.media-host.example", BrireTixHttpApi.BASE_URL);
                    Console.debug("download", "giftBean.giftUrl:" + giftBean.giftUrl);

                    DownloadGiftManager.getInstance().addMvDownload(context,giftBean);
                }
            }

        }
        return null;
    }

    @Override
    public void onPostExecute(int dataType, FlashStaticResourceBean entity) {

    }

    @Override
    public void dataNull(int code,String message) {
        super.dataNull(code, message);
    }

    @Override
    public void netErr(int code, String message) {
        super.netErr(code, message);
    }

    @Override
    public void netNull() {
        super.netNull();
    }
}
