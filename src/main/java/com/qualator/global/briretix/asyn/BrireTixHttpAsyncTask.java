/*
 * Base for HTTP work run as a pool task. start queues it on mThreadPool. run posts onPreExecute to
 * the main thread, checks connectivity, calls doInBackground on the pool thread when online, then
 * posts one outcome callback back. Subclasses supply doInBackground and onPostExecute and may
 * override the no-op failure hooks.
 */
package com.qualator.global.briretix.asyn;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qualator.global.briretix.BrireTixApplication;
import com.qualator.global.briretix.tools.NetTypeUtils;
import com.qualator.global.http.bean.BrireTixBaseBean;
import com.qualator.global.http.bean.BrireTixDataHull;

/**
 * doInBackground runs on the shared pool, unless there is no network. Exactly one of netNull,
 * netErr, dataNull and onPostExecute then runs on the main thread.
 */
public abstract class BrireTixHttpAsyncTask<T extends BrireTixBaseBean> extends BrireTixBaseTaskImpl
        implements BrireTixHttpAsyncTaskInterface<T> {

    private Handler handler;
    protected Context context;

    public BrireTixHttpAsyncTask() {
        // Defaults to the application context, which is the context the connectivity check uses.
        this(BrireTixApplication.getContext());
    }

    public BrireTixHttpAsyncTask(Context context) {
        this.context = context;
        // Bound to the main looper whatever thread builds the task, so posted callbacks run on the
        // main thread.
        handler = new Handler(Looper.getMainLooper());
    }

    private void postUI(Runnable task) {
        // Runs inline when already on the main thread instead of waiting for a later message.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            handler.post(task);
        } else {
            task.run();
        }
    }

    @Override
    public boolean onPreExecute() {
        return true;
    }

    /** 无网络 */
    public void netNull() {
    }

    /** 网络错误: code is the hull's data type, msg the response body */
    public void netErr(int code, String msg) {
    }

    /** 服务器返回的数据为空或无法解析 */
    public void dataNull(int code, String msg) {
    }

    @Override
    public final boolean run() {
        try {
            // Posted without waiting, so from a pool thread onPreExecute may still be pending when
            // doInBackground starts; its return value is not read.
            postUI(new Runnable() {

                @Override
                public void run() {
                    onPreExecute();
                }
            });
            if (!isCancel) {
                final boolean hasNet = NetTypeUtils.isNetAvailable(context);
                final BrireTixDataHull<T> hull = hasNet ? doInBackground() : null;
                postUI(new Runnable() {

                    @Override
                    public void run() {
                        // Cancellation is checked again on the main thread, so a task cancelled
                        // during the request gets no callback.
                        if (isCancel) {
                            return;
                        }
                        if (!hasNet) {
                            netNull();
                        } else if (hull == null || hull.getDataType() == BrireTixDataHull.NET_ERROR) {
                            netErr(BrireTixDataHull.NET_ERROR, hull == null ? null : hull.getSourceData());
                        } else if (hull.getDataEntity() == null) {
                            dataNull(hull.getDataType(), hull.getSourceData());
                        } else {
                            onPostExecute(hull.getDataType(), hull.getDataEntity());
                        }
                    }
                });
                // Reports success to the pool even when a failure callback runs; only a cancel
                // seen above or an exception returns false.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions from the connectivity check or from doInBackground become netErr with no
            // message.
            postUI(new Runnable() {

                @Override
                public void run() {
                    if (!isCancel) {
                        netErr(BrireTixDataHull.NET_ERROR, null);
                    }
                }
            });
        }
        return false;
    }

    public synchronized void start() {
        mThreadPool.addNewTask(this);
    }
}
