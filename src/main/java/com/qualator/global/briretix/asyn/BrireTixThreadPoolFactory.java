/*
 * Builds a new pool on each call, with no caching. When options is null it uses defaults of normal
 * priority, size 1, wait period 100 and no replay of failed tasks.
 */
package com.qualator.global.briretix.asyn;

public class BrireTixThreadPoolFactory {
    private static final BrireTixThreadPoolOptions defaultOptions = new BrireTixThreadPoolOptions();

    static {
        defaultOptions.setPriority(Thread.NORM_PRIORITY);
        defaultOptions.setSize(1);
        defaultOptions.setWaitPeriod(100);
        defaultOptions.setReplayFailTask(false);
    }

    public static BrireTixBaseThreadPool create(BrireTixThreadPoolOptions options) {
        return initialize(options);
    }

    private static BrireTixBaseThreadPool initialize(BrireTixThreadPoolOptions options) {
        BrireTixBaseThreadPool pool = null;
        // The same shared defaults object is passed to every pool created without options.
        if (options == null) {
            options = defaultOptions;
        }
        pool = new BrireTixBaseThreadPool(options);

        return pool;
    }
}
