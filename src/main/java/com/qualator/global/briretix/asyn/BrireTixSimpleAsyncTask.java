/*
 * Runs a task in three stages through the shared pool: start queues it, onPreExecute runs on the
 * main thread, doInBackground runs in run, and the result goes to onPostExecute on the main
 * thread.
 */
package com.qualator.global.briretix.asyn;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class BrireTixSimpleAsyncTask<T> extends BrireTixBaseTaskImpl implements BrireTixSimpleAsyncTaskInterface<T> {

    private Handler handler;
    protected Context context;

    public BrireTixSimpleAsyncTask(Context context) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
    }

    public BrireTixSimpleAsyncTask(Context context, boolean contorl) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Runs the task inline on the main thread and otherwise posts it. When run executes on a
     * worker thread, onPreExecute is only posted, so doInBackground does not wait for it to
     * finish.
     */
    private void postUI(Runnable task) {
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

    @Override
    public final boolean run() {
        try {
            postUI(new Runnable() {

                @Override
                public void run() {
                    onPreExecute();
                }
            });
            // The cancel flag is checked before the work, after it, and again on the main thread,
            // so a cancel made while the result is queued still stops onPostExecute.
            if (!isCancel) {
                final T t = doInBackground();
                if (!isCancel) {
                    postUI(new Runnable() {

                        @Override
                        public void run() {
                            if (!isCancel) {
                                onPostExecute(t);
                            }

                        }
                    });
                }
            }
        } catch (Exception e) {
            // An exception from any stage is printed and no result is delivered.
            e.printStackTrace();
        }
        return false;
    }

    public synchronized void start() {
        mThreadPool.addNewTask(this);
    }

}
