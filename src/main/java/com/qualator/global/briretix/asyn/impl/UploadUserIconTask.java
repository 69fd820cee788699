/*
 * Uploads an image file on a background thread, parses the JSON reply into an UploadImageBean, and
 * passes it to the handler under mAction. The first execute parameter chooses which upload request
 * is sent.
 */
package com.qualator.global.briretix.asyn.impl;

import android.os.AsyncTask;

import com.qualator.global.briretix.bean.UploadImageBean;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.parse.BrireTixParserManager;
import com.qualator.global.briretix.ui.BaseHandler;

import java.io.File;

import org.json.JSONObject;

public class UploadUserIconTask extends AsyncTask<String, Integer,UploadImageBean> {

    public static final String UPDATE = "update";
    public static final String UPDATE_SETTING = "update_setting";

    private File mFile;
    private BaseHandler mHandler;
    private int mAction;

    public UploadUserIconTask(BaseHandler handler, int action, File file) {
        this.mHandler = handler;
        this.mAction = action;
        this.mFile = file;
    }

    @Override
    protected UploadImageBean doInBackground(String... params) {
        String response;
        // Only an exact first parameter of "update" picks requestUpdateIcon. No parameters,
        // UPDATE_SETTING or any other string fall through to requestUpdateUserIcon.
        if (params.length == 0 || !UPDATE.equals(params[0])) {
            response = BrireTixHttpApi.requestUpdateUserIcon(mFile);
        } else {
            response = BrireTixHttpApi.requestUpdateIcon(mFile);
        }
        UploadImageBean bean = null;
        try {
            // Any failure to build or parse the JSON is logged and leaves bean null, which the
            // handler then receives.
            bean = BrireTixParserManager.parseUploadImageBean(new JSONObject(response));
        } catch (Exception e) {
            Console.printThrowable(e);
        }
        return bean;
    }

    @Override
    protected void onPostExecute(UploadImageBean uploadImageBean) {
        // A null handler drops the result.
        if (mHandler != null) {
            mHandler.handle(mAction, uploadImageBean);
        }
    }

}
