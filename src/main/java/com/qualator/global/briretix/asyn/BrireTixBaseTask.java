/*
 * Contract for tasks that are run, cancelled and queried for cancellation.
 */
package com.qualator.global.briretix.asyn;

public interface BrireTixBaseTask {
    public boolean run();

    public void cancel();

    public boolean isCancelled();
}
