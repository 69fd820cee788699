/*
 * Publishes a post with text, a location and an optional image on a background thread, then hands
 * the parsed result to a handler on the UI thread. doInBackground reads three string arguments in
 * order (content, location, image path) and sends them through BrireTixHttpApi. It turns the JSON
 * reply into a ClipsDynamic whose error code and message come from that reply. onPostExecute
 * passes that result, possibly null, to the handler, and on error code 0 starts a StatisticsTask
 * with the feed id, an image flag and the location. The hasImage and location fields carry values
 * from the background step to the post-execute step.
 */
package com.qualator.global.briretix.asyn.impl;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.qualator.global.briretix.bean.ClipsBean;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.parse.BrireTixParserManager;
import com.qualator.global.briretix.ui.BaseHandler;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布clips广场动态
 */
public class PublishFeedTask extends AsyncTask<String, Integer, ClipsBean.ClipsDynamic> {

    private BaseHandler mHandler;

    private int mHandleAction;

    /**
     * Set only when the image path names an existing file; onPostExecute sends it as "1" or "0".
     */
    private boolean hasImage = false;

    private String location;

    public PublishFeedTask(BaseHandler handler, int action) {
        mHandler = handler;
        mHandleAction = action;
    }

    @Override
    protected ClipsBean.ClipsDynamic doInBackground(String... strings) {
        // Expects at least three arguments; fewer throws ArrayIndexOutOfBoundsException on the
        // worker thread.
        String content = strings[0];
        location = strings[1];
        String image = strings[2];
        File imageFile = null;
        // An empty path, or one whose file does not exist, leaves imageFile null, so the request
        // goes without an image.
        if (!TextUtils.isEmpty(image)) {
            File file = new File(image);
            if (file.exists()) {
                imageFile = file;
                hasImage = true;
            }
        }
        // 1主要是访问后台，获取结构化数据
        String response =
                BrireTixHttpApi.requestPublishFeed(content, location, imageFile);
        ClipsBean.ClipsDynamic info = null;
        // An empty response leaves info null, which the handler receives and which also skips the
        // statistics call.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);

                JSONArray dataArray = json.optJSONArray("data");
                // Only the first element of "data" is parsed; a missing or empty array still
                // yields an empty bean, so the error code and message can be filled in.
                if (dataArray != null && dataArray.length() > 0) {
                    info = BrireTixParserManager.parseClipsDynamic(dataArray.getJSONObject(0));
                }
                if (info == null) {
                    info = new ClipsBean.ClipsDynamic();
                }
                BrireTixParserManager.parseErrorAndMessage(info, json);
            } catch (JSONException e) {
                // After a parse failure, info keeps whatever was assigned before the exception,
                // which is null if the reply itself was not valid JSON.
                Console.printThrowable(e);
            }
        }
        return info;
    }

    @Override
    public void onPostExecute(ClipsBean.ClipsDynamic info) {
        mHandler.handle(mHandleAction, info);
        // Statistics are sent only for a successful publish, after the handler has been notified.
        if (info != null && info.errorCode == 0) {
            new StatisticsTask(StatisticsTask.StatisticsAction.SNS_FEED).execute(info.feedId, hasImage ? "1" : "0",
                    location);
        }
    }

}
