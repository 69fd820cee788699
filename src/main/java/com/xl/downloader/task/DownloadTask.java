/*
 * Template for a single download. run calls onPreExcute, which lets the listener veto the
 * download, opens the target File, creates its parent directories and marks the info STARTED; only
 * then does it call the subclass's onDownloading. Subclasses share the file, info and listener
 * fields, writing bytes to file and progress to info.
 */
package com.xl.downloader.task;

import com.xl.downloader.DownloadListener;
import com.xl.downloader.bean.DownloadInfo;
import com.xl.downloader.bean.DownloadInfo.DownloadState;

import java.io.File;

public abstract class DownloadTask extends DownloadBaseTask {

    protected String uri;

    protected String url;

    protected String path;
    protected int downloadSpeed;

    protected DownloadInfo info;

    protected File file;

    protected DownloadListener<DownloadTask> listener;

    protected DownloadTask(String uri, String path, DownloadInfo info, DownloadListener<DownloadTask> listener) {
        super();
        this.uri = uri;
        this.path = path;
        this.info = info;
        this.listener = listener;
    }

    public int getDownloadSpeed() {
        return downloadSpeed;
    }

    public DownloadInfo getInfo() {
        return info;
    }

    public DownloadListener<DownloadTask> getListener() {
        return listener;
    }

    public String getPath() {
        return path;
    }

    public String getUri() {
        return uri;
    }

    public abstract void onDownloading();

    /**
     * Goes ahead only when there is no listener or preDownload returns true, and the task is not
     * cancelled. On false, nothing is created and the state is left unchanged.
     */
    protected boolean onPreExcute() {
        if ((listener == null || listener.preDownload(this)) && !isCancelled()) {
            // file must be set here before onDownloading runs, because that method reads and
            // writes it.
            file = new File(path);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            info.setState(DownloadState.STARTED);
            if (listener != null)
                listener.startDownload(this);
            return true;
        }
        return false;
    }

    /**
     * Returns 1 whether or not the download actually ran.
     */
    public int run() {
        if (onPreExcute()) {
            onDownloading();
        }
        return 1;
    }

    public void setDownloadSpeed(int downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public void setInfo(DownloadInfo info) {
        this.info = info;
    }

    public void setListener(DownloadListener<DownloadTask> listener) {
        this.listener = listener;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
