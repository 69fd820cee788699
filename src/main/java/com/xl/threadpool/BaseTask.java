package com.xl.threadpool;

/**
 * A pool task. run returns SUCCESS when done; compareTo orders the queue of a PRIORITY pool.
 */
public interface BaseTask extends Comparable<BaseTask> {

    public static final int SUCCESS = 1;

    public int run();

    public void cancel();

    public boolean isCancelled();
}
