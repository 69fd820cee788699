/*
 * Gives every task one shared static pool and a cancel flag. The pool is built with a priority one
 * above normal and a size of 5.
 */
package com.qualator.global.briretix.asyn;

public abstract class BrireTixBaseTaskImpl implements BrireTixBaseTask {
    protected static final BrireTixBaseThreadPool mThreadPool;
    static {
        BrireTixThreadPoolOptions options = new BrireTixThreadPoolOptions();
        options.setPriority(Thread.NORM_PRIORITY + 1);
        options.setSize(5);
        options.setWaitPeriod(1000);
        options.setReplayFailTask(false);
        mThreadPool = BrireTixThreadPoolFactory.create(options);
    }

    /**
     * Volatile so that a cancel set on one thread is seen by the pool thread running the task.
     */
    protected volatile boolean isCancel = false;

    public void cancel() {
        this.isCancel = true;
        if (mThreadPool != null) {
            mThreadPool.removeTask(this);
        }
    }

    public boolean isCancelled() {
        return isCancel;
    }
}
