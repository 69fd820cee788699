/*
 * Holds pool settings: thread priority, size, wait period, and whether failed tasks are replayed.
 * The factory passes it to the pool constructor. Unset fields keep the Java defaults of 0 and
 * false, so callers set every value before creating a pool.
 */
package com.qualator.global.briretix.asyn;

public class BrireTixThreadPoolOptions {
    private int priority;
    private int size;
    private int waitPeriod;
    private boolean isReplayFailTask;

    public int getPriority() {
        return priority;
    }

    public int getSize() {
        return size;
    }

    public int getWaitPeriod() {
        return waitPeriod;
    }

    public boolean isReplayFailTask() {
        return isReplayFailTask;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setReplayFailTask(boolean isReplayFailTask) {
        this.isReplayFailTask = isReplayFailTask;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setWaitPeriod(int waitPeriod) {
        this.waitPeriod = waitPeriod;
    }

}
