/*
 * Lifecycle callbacks a download task makes to its owner, typed by task class; preDownload can
 * stop a download before it starts.
 */
package com.xl.downloader;

import com.xl.downloader.task.DownloadTask;

public interface DownloadListener<T extends DownloadTask> {

    /**
     * 准备下载前，如果返回false，则不会下载
     */
    public boolean preDownload(T task);

    /**
     * 下载开始
     */
    public void startDownload(T task);

    /**
     * 下载进度回调
     */
    public void updateProgress(T task);

    /**
     * 下载完成
     */
    public void finishDownload(T task);

    /**
     * 下载发生错误
     */
    public void errorDownload(T task);

}
