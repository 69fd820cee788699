/*
 * Uploads a bitmap as the snapshot of the recording mRid, using mToken, on a background thread,
 * then reports action mAction to the handler. The request's result is discarded, so the handler
 * always receives null and cannot tell success from failure.
 */
package com.qualator.global.briretix.asyn.impl;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.ui.BaseHandler;

public class UploadRecordingSnapshotTask extends AsyncTask<Void, Integer, Void> {
    private Bitmap mBitmap;
    private String mToken;
    private String mRid;
    private BaseHandler mHandler;
    private int mAction;

    public UploadRecordingSnapshotTask(BaseHandler handler, int action, Bitmap bitmap, String rid, String token) {
        this.mHandler = handler;
        this.mAction = action;
        this.mBitmap = bitmap;
        this.mRid = rid;
        this.mToken = token;
    }

    @Override
    protected Void doInBackground(Void... params) {
        BrireTixHttpApi.requestUpdateRecordingSnapshot(mBitmap, mRid, mToken);
        return null;
    }

    @Override
    protected void onPostExecute(Void param) {
        // With a null handler the upload runs but nothing is reported.
        if (mHandler != null) {
            mHandler.handle(mAction, param);
        }
    }

}
