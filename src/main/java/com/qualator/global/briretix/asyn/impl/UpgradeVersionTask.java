/*
 * Downloads an update package from a URL into the app's private "update" directory while a
 * horizontal progress dialog shows the percentage, then opens the package installer. onPreExecute
 * builds the dialog, and doInBackground streams the whole file. If that stream fails, downContinue
 * resumes from the last written byte with a Range request, retrying up to three times.
 * onPostExecute starts the install only when progress reached 100. The worker thread and mHandler
 * share mProgressNumber, mEndPosition and mLength. The dialog's exit button cancels the task and,
 * for a forced upgrade, closes the app.
 */
package com.qualator.global.briretix.asyn.impl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.qualator.global.briretix.BrireTixApplication;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.asyn.BrireTixUpdateBaseAsyncTask;
import com.qualator.global.briretix.tools.BrireTixTools;
import com.qualator.global.briretix.tools.NetTypeUtils;
import com.qualator.global.briretix.tools.TextUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpgradeVersionTask extends BrireTixUpdateBaseAsyncTask<Integer, Void> {

    /**
     * Message codes for mHandler: refresh the dialog, install the finished download, or leave the
     * upgrade.
     */
    private static final int UPDATE_DIALOG_PROGRESS = 0;
    private static final int DOWNLOAD_FINISH_INSTALL = 1;
    private static final int EXIT_UPGRADE_TASK = 2;

    public static final int INSTALL_APP_REQUEST_CODE = 0;

    private ProgressDialog mProgressDialog;
    private String mAppName = "MuslimPrayer.apk";
    private String mDownLoadUrl;
    private String mNewVersion;
    private String mPath;

    /**
     * Percentage written, written by the worker loop and read by mHandler straight from this
     * field, since the progress messages carry no value.
     */
    public int mProgressNumber;
    /**
     * Highest percentage already sent to the dialog, so repeated equal values produce no messages.
     */
    private int mLastProgressNumber;
    public int mStartPosition = 0;
    /**
     * Bytes written so far, which is also the offset a resumed request starts from.
     */
    public int mEndPosition = 0;
    /**
     * Taken from the first response's Content-Length, which is -1 when the server does not send
     * one.
     */
    public int mLength = 0;
    private boolean mIsForceUpgrade = false;
    private Activity mActivity;
    private int mRetryNum = 0;

    public UpgradeVersionTask(Activity activity, String url, String version, boolean isForceUpgrade) {
        mActivity = activity;
        mDownLoadUrl = url;
        mNewVersion = version;
        mIsForceUpgrade = isForceUpgrade;
    }

    /**
     * A Handler made with the no-argument constructor runs on the looper of the thread that builds
     * the task, so build the task on the main thread for these dialog and activity calls to be
     * valid.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_DIALOG_PROGRESS:
                    mProgressDialog.setProgress(mProgressNumber);
                    break;
                case DOWNLOAD_FINISH_INSTALL:
                    mProgressDialog.dismiss();
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_VIEW);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The file URI with the package-archive MIME type lets the system installer
                    // pick up the downloaded file.
                    i.setDataAndType(Uri.fromFile(new File(mPath + "/" + mAppName)), "application/vnd.android.package-archive");
                    mActivity.startActivity(i);
                    break;
                case EXIT_UPGRADE_TASK:
                    cancel();
                    if (mIsForceUpgrade) {
                        BrireTixTools.exitApp();
                    }
                    break;
            }
        }
    };

    /**
     * Resumes a broken download, returning at once if the network is down or the task was
     * cancelled.
     */
    private void downContinue() {
        if(!NetTypeUtils.isNetAvailable() || isCancelled()){
            return;
        }
         mRetryNum++;
        // The counter rises before this check, so calls 1 to 3 proceed and the fourth returns,
        // allowing three resume attempts in all.
        if(mRetryNum>3){
            return;
        }
        mPath = BrireTixApplication.getContext().getDir("update", Context.MODE_WORLD_READABLE).getPath();

        InputStream is = null;
        RandomAccessFile raf = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(mDownLoadUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setAllowUserInteraction(true);
            // With mEndPosition 500000 and mLength 2000000, the header is "bytes=500000-2000000",
            // asking only for the bytes still missing.
            conn.setRequestProperty("Range",
                    "bytes=" + mEndPosition + "-" + mLength);
            File file = new File(mPath + "/" + mAppName);
            is = conn.getInputStream();
            raf = new RandomAccessFile(file, "rw");
            // Writing starts at the end of the partly written file, so bytes already on disk are
            // kept.
            raf.seek(mEndPosition);
            byte[] buffer = new byte[10240];
            int total = 0;
            while (true) {
                publishProgress(mProgressNumber);
                try {
                    total = is.read(buffer);

                    if (total == -1) {
                        publishProgress(mProgressNumber);
                        break;
                    }

                    raf.write(buffer, 0, total);
                    mEndPosition += total;

                    // Example: 500000 of 2000000 bytes gives 500000*100/2000000 = 25.
                    mProgressNumber = (int) ((mEndPosition * 100.0f) / mLength);
                    if (mEndPosition == mLength) {
                        mProgressNumber = 100;
                        publishProgress(mProgressNumber);

                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The exception is rethrown so the outer handler closes the streams and
                    // schedules another attempt.
                    throw e;
                }
            }


            is.close();
            raf.close();
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(is);
            closeQuietly(raf);
            if (conn != null) {
                conn.disconnect();
            }
            try{
                // A short pause before the recursive retry, so a failing connection is not
                // hammered in a tight loop.
                Thread.sleep(200);
            }catch (InterruptedException e1){
                e1.printStackTrace();
            }
            downContinue();
        }
    }



    private void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first, full download: it replaces any old file and counts bytes from mStartPosition.
     */
    @Override
    protected Void doInBackground() {

        mPath = BrireTixApplication.getContext().getDir("update",
                Context.MODE_WORLD_READABLE).getPath();


        InputStream is = null;
        FileOutputStream fos = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(mDownLoadUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setAllowUserInteraction(true);
            mLength = conn.getContentLength();
            is = conn.getInputStream();
            File file = new File(mPath + "/" + mAppName);
            // An old package from an earlier run is removed, so this stream writes a fresh file.
            if (file.exists() && file.isFile()) {
                file.delete();
            }
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[10240];
            int total = 0;
            mEndPosition = mStartPosition;
            while (true) {
                publishProgress(mProgressNumber);
                total = is.read(buffer);

                if (total == -1) {
                    // When the length is unknown, the percentage cannot be computed, so reaching
                    // end of stream counts as complete and onPostExecute will still install.
                    if (mLength <= 0) {
                        mProgressNumber = 100;
                    }
                    publishProgress(mProgressNumber);
                    break;
                }

                fos.write(buffer, 0, total);

                mEndPosition += total;

                mProgressNumber = (int) (((float) mEndPosition * 100) / mLength);

                if (mEndPosition == mLength) {
                    mProgressNumber = 100;
                    publishProgress(mProgressNumber);

                    break;
                }
            }

            is.close();
            fos.close();

            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(is);
            closeQuietly(fos);
            if (conn != null) {
                conn.disconnect();
            }
            // On failure, bytes already written stay in place and downContinue picks up from
            // mEndPosition.
            downContinue();   //增加断网情况下继续下载的功能

        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        // The file is made readable by other processes with chmod 644, so the installer activity
        // can read it from this app's directory.
        if (mProgressNumber == 100) {
            ProcessBuilder builder = new ProcessBuilder("chmod", "644", mPath + "/" + mAppName);

            try {
                builder.start();
            } catch (IOException e) {
                e.printStackTrace();
            }

            mHandler.sendEmptyMessage(DOWNLOAD_FINISH_INSTALL);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mRetryNum = 0;
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setTitle(R.string.upgrade_title);
        mProgressDialog.setIcon(R.drawable.ic_launcher);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(100);// 设置最大的长度
        mProgressDialog.setMessage(TextUtil.getString(R.string.upgrade_title, mNewVersion));

        // The dialog cannot be dismissed by back or an outside touch, so this button is the only
        // way out during the download.
        mProgressDialog.setButton(mActivity.getString(R.string.upgrade_btn_exit), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mHandler.sendEmptyMessage(EXIT_UPGRADE_TASK);
                dialog.cancel();
            }
        });
        mProgressDialog.show();// 让ProgressDialog显示
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        // Only a rise in percentage posts a refresh, which keeps the handler queue small while
        // publishProgress fires on every read.
        if (mProgressNumber > mLastProgressNumber) {
            mLastProgressNumber = mProgressNumber;
            mHandler.sendEmptyMessage(UPDATE_DIALOG_PROGRESS);
        }
        super.onProgressUpdate(progress);
    }
}
