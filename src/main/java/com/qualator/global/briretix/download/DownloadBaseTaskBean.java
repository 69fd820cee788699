/*
 * Base for download tasks that run in the thread pool: adds a cancel flag read through isCancelled
 * and orders tasks by creation time.
 */
package com.qualator.global.briretix.download;

import com.qualator.global.briretix.tools.MD5;
import com.xl.downloader.DownloadListener;
import com.xl.downloader.bean.DownloadInfo;
import com.xl.downloader.task.DownloadTaskImpl;
import com.xl.threadpool.BaseTask;

import java.io.File;

public abstract class DownloadBaseTaskBean extends DownloadTaskImpl implements
		BaseTask {

	/**
	 * Volatile so a value set by cancel on one thread is seen by isCancelled on another.
	 */
	protected volatile boolean isCancel = false;

	public DownloadBaseTaskBean(String url, String filepath,
			DownloadInfo info, DownloadListener listener) {
		super(url, filepath, info, listener);
	}

	@Override
	public int compareTo(BaseTask another) {
		// Earlier createTime sorts first; the other task must be a DownloadBaseTaskBean or the
		// cast throws ClassCastException.
		return Long.compare(getInfo().getCreateTime(), ((DownloadBaseTaskBean) another)
				.getInfo().getCreateTime());
	}

	@Override
	public boolean isCancelled() {
		return isCancel;
	}

	@Override
	protected boolean checkDowloaded() {
		File file = new File(path);
		if (!file.exists() && MD5.getMd5ByFile(file).equals(getInfo().getTaskId())) {

		}
		return true;
	}
}
