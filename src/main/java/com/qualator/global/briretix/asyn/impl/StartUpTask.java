/*
 * Makes sure the CyberPlayer native libraries for the current player version sit in the app's
 * private files directory, and fetches and unpacks them when they do not. The check runs in
 * doInBackground. If both .so files and a version tag file exist, the callback gets FINISHED at
 * once and onPostExecute does nothing. Otherwise the server is asked for a download path, and
 * onPostExecute starts a plain thread that downloads the zip, unpacks it and writes the tag file.
 * Results reach the caller only through StartUpTaskCallBack, which can run on the AsyncTask worker
 * thread or the download thread rather than the main thread.
 */
package com.qualator.global.briretix.asyn.impl;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.baidu.cyberplayer.utils.VersionManager;
import com.qualator.global.briretix.bean.MediaNativeBean;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.tools.BrireTixTools;
import com.qualator.global.briretix.ui.manager.MainManager;
import com.qualator.global.http.bean.BrireTixDataHull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class StartUpTask extends AsyncTask<String, Integer, BrireTixDataHull<MediaNativeBean>> {
    @SuppressWarnings ("unused")
    private static final String TAG = "StartUpTask";

    public static interface StartUpTaskCallBack {
        public static final int FINISHED = 1;
        public static final int UNFINISHED = 2;

        void onFinish(int code);
    }

    private StartUpTaskCallBack callBack;

    private Context mContext;
    private static StartUpTask mTask;
    private boolean mIsMediaNative = false;

    private StartUpTask(Context context) {
        this.mContext = context;
    }

    /**
     * Each call builds a new task, because an AsyncTask can run only once, and cancels the
     * previous one. The callback is not carried over, so setCallBack must be called on the
     * returned instance before execute.
     */
    public static synchronized StartUpTask getIntance(Context context) {
        if (mTask == null) {
            mTask = new StartUpTask(context);
        } else {
            if (!mTask.isCancelled()) {
                mTask.cancel(true);
            }
            mTask = new StartUpTask(context);
        }
        return mTask;
    }

    // check so library
    private boolean checkMediaSoLibrary() {

        boolean isToSoInter = true;
        File tagFile = mContext.getFileStreamPath(VersionManager.getInstance().getCurrentVersion());
        File cPlayFile = mContext.getFileStreamPath("libcyberplayer-core.so");
        File cPlayer = mContext.getFileStreamPath("libcyberplayer.so");
        // The tag file, named after the current player version, marks a finished unpack. Without
        // it, any .so files on disk are treated as left over and deleted, so the next unzip writes
        // fresh copies. A tag with a missing library only returns false.
        if (tagFile == null || !tagFile.exists()) {

            if (cPlayFile != null && cPlayFile.exists()) {
                cPlayFile.delete();
            }
            if (cPlayer != null && cPlayer.exists()) {
                cPlayer.delete();
            }
            isToSoInter = false;

        } else if (cPlayFile == null || !cPlayFile.exists() || cPlayer == null || !cPlayer.exists()) {
            isToSoInter = false;
        } else {
            if (callBack != null) {
                callBack.onFinish(StartUpTaskCallBack.FINISHED);
            }
        }
        return isToSoInter;
    }

    @Override
    protected BrireTixDataHull<MediaNativeBean> doInBackground(String... params) {
        mIsMediaNative = checkMediaSoLibrary();
        if (!mIsMediaNative) {
            // Only the missing-library case contacts the server; the result is null when the
            // libraries are already in place.
            return BrireTixHttpApi.requestMediaSOPath();
        }
        return null;
    }

    @Override
    protected void onPostExecute(final BrireTixDataHull<MediaNativeBean> dataHull) {
        // The callback already received FINISHED from checkMediaSoLibrary, so nothing is left to
        // do here.
        if (mIsMediaNative) {
            return;
        }
        if (isCancelled())
            return;

        if (dataHull == null || dataHull.getDataEntity() == null) {
            if (callBack != null) {
                callBack.onFinish(StartUpTaskCallBack.UNFINISHED);
            }
            return;
        }

        final MediaNativeBean bean = dataHull.getDataEntity();

        // A zero errorCode with a non-empty path is the only case that downloads. The download
        // runs on its own thread because onPostExecute runs on the main thread.
        if (bean.errorCode == 0 && !TextUtils.isEmpty(bean.path)) {
            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    downLoadAndUnZipFile(bean.path);
                }

            });
            thread.start();
        } else if (callBack != null) {
            callBack.onFinish(StartUpTaskCallBack.UNFINISHED);
        }
    }

    private void downLoadAndUnZipFile(String urlPath) {
        // down load
        InputStream inStream = null;
        FileOutputStream fStream = null;
        try {
            URL url = new URL(urlPath);
            inStream = url.openStream();
            fStream = mContext.openFileOutput("mediacpuso.zip", Context.MODE_PRIVATE);
            byte[] buf = new byte[1204];
            int total = 0;
            while (true) {
                int len = inStream.read(buf);
                if (len == -1) {
                    break;
                }

                // cancelled: close the streams and skip the unzip step
                if (isCancelled())
                    return;

                // total counts the bytes written so far; for example, reads of 1204 and then 300
                // bytes log 1204 and then 1504.
                total += len;
                Console.print("" + total);
                fStream.write(buf, 0, len);

            }

        } catch (Exception ex) {
            ex.printStackTrace();
            if (callBack != null) {
                callBack.onFinish(StartUpTaskCallBack.UNFINISHED);
            }
            return;
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (fStream != null) {
                    fStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (callBack != null) {
                    callBack.onFinish(StartUpTaskCallBack.UNFINISHED);
                }
                return;
            }
        }

        // unzip
        File zipFile = mContext.getFileStreamPath("mediacpuso.zip");
        if (zipFile.exists()) {
            try {
                // The zip is unpacked only while MainManager still reports the libraries missing.
                // The tag file is created after extraction so a later checkMediaSoLibrary accepts
                // the result. The reported outcome comes from a fresh check, not from the unzip
                // call returning.
                if (!MainManager.checkMediaSoLibrary(mContext)) {
                    BrireTixTools.upZipFile(zipFile, mContext.getFilesDir().getPath());
                    File tagFile = new File(mContext.getFilesDir().getPath() + "/" + VersionManager.getInstance().getCurrentVersion());
                    tagFile.createNewFile();
                    if (callBack != null) {
                        callBack.onFinish(MainManager.checkMediaSoLibrary(mContext) ? StartUpTaskCallBack.FINISHED : StartUpTaskCallBack.UNFINISHED);
                    }
                }
                zipFile.delete();
            } catch (Exception e) {
                Console.printThrowable(e);
                // An exception leaves the zip on disk. It is reported as UNFINISHED only if the
                // libraries are still missing; otherwise no callback is made here.
                if (!MainManager.checkMediaSoLibrary(mContext)) {
                    if (callBack != null) {
                        callBack.onFinish(StartUpTaskCallBack.UNFINISHED);
                    }
                    return;
                }
            }

        }
    }

    public void setCallBack(StartUpTaskCallBack callBack) {
        this.callBack = callBack;
    }

    public StartUpTaskCallBack getCallBack() {
        return callBack;
    }
}
