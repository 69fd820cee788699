/*
 * Builds a BaseThreadPool from the given options, with no other setup.
 */
package com.xl.threadpool;

public class ThreadPoolFactory {

    public static BaseThreadPool create(ThreadPoolOptions options) {
        return new BaseThreadPool(options);
    }
}
