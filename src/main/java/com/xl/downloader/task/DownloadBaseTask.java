/*
 * Minimal cancellable task base: a flag that subclasses can read, plus abstract cancel and query
 * methods.
 */
package com.xl.downloader.task;

public abstract class DownloadBaseTask {

    protected boolean isCancel = false;

    public abstract void cancel();

    public abstract boolean isCancelled();

}
