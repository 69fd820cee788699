/*
 * Task that reports progress, on the model of AsyncTask. execute runs onPreExecute and queues this
 * on the shared pool; run computes doInBackground and posts onPostExecute to the main thread
 * unless cancelled.
 */
package com.qualator.global.briretix.asyn;

import android.os.Handler;
import android.os.Looper;

public abstract class BrireTixUpdateBaseAsyncTask<Progress, Result> extends BrireTixBaseTaskImpl {

    private Handler mHandler;

    public BrireTixUpdateBaseAsyncTask() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    private void postUI(Runnable task) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            mHandler.post(task);
        } else {
            task.run();
        }
    }

    protected abstract Result doInBackground();

    /**
     * onPreExecute runs on the caller's thread before queueing, so it always finishes before
     * doInBackground starts.
     */
    public final void execute() {
        onPreExecute();
        mThreadPool.addNewTask(this);
    }

    /**
     * Sets the cancel flag once the result arrives, so later publishProgress calls are dropped; an
     * override that skips super leaves the flag clear.
     */
    protected void onPostExecute(Result result) {
        isCancel = true;
    }

    protected void onPreExecute() {
    }

    protected void onProgressUpdate(Progress... values) {

    }

    /**
     * The values array is captured for the posted call; progress is dropped once the task is
     * cancelled.
     */
    protected final void publishProgress(final Progress... values) {
        if (!isCancel) {
            postUI(new Runnable() {

                @Override
                public void run() {
                    onProgressUpdate(values);
                }
            });
        }
    }

    /**
     * Returns true once doInBackground has run, and false if the task was cancelled before
     * starting. There is no try/catch, so an exception in doInBackground reaches the pool.
     */
    @Override
    public boolean run() {
        boolean isSuccess = false;
        if (!isCancel) {
            final Result result = doInBackground();
            postUI(new Runnable() {
                @Override
                public void run() {
                    if (!isCancel) {
                        onPostExecute(result);
                    }
                }

            });
            isSuccess = true;
        }
        return isSuccess;
    }

}
