/*
 * Gift download task that holds the GiftBean it downloads and runs on one static thread pool
 * shared by all instances. start resets state and submits the task; cancel sets the flag and
 * removes the task from that pool.
 */
package com.qualator.global.briretix.download;

import com.qualator.global.briretix.bean.GiftBean;
import com.xl.downloader.DownloadListener;
import com.xl.downloader.bean.DownloadInfo;
import com.xl.threadpool.BaseThreadPool;
import com.xl.threadpool.ThreadPoolFactory;
import com.xl.threadpool.ThreadPoolOptions;

import java.io.Serializable;

public class DownloadGiftTaskBean extends DownloadBaseTaskBean implements
		Serializable {
	protected static final BaseThreadPool mThreadPool;
	static {
		ThreadPoolOptions options = new ThreadPoolOptions();
		// Thread.NORM_PRIORITY is 5, so the pool priority is set to 6, with size 1 and FIFO order
		// below.
		options.setPriority(Thread.NORM_PRIORITY + 1);
		options.setSize(1);
		options.setKeep(0);
		options.setWaitPeriod(1000);
		options.setReplayFailTask(false);
		options.setExecutionOrder(ThreadPoolOptions.ExecutionOrder.FIFO);
		mThreadPool = ThreadPoolFactory.create(options);
	}

	private GiftBean gift;

	public static BaseThreadPool getThreadpool() {
		return mThreadPool;
	}

	/**
	 * 取消该下载任务
	 */
	@Override
	public void cancel() {
		// The flag is set before removal, so a task already running can still see it through
		// isCancelled.
		isCancel = true;
		if (mThreadPool != null) {
			mThreadPool.removeTask(this);
		}
	}

	public GiftBean getBean() {
		return gift;
	}

	public void setBean(GiftBean bean) {
		this.gift = bean;
	}

	public DownloadGiftTaskBean(String url, String filepath,
			DownloadInfo info, DownloadListener listener, GiftBean bean) {
		super(url, filepath, info, listener);
		this.gift = bean;
	}

	public synchronized boolean start() {
		isCancel = false;
		boolean result;
		info.setState(DownloadInfo.DownloadState.TOSTART);
		downloadSpeed = 0;// 先重置为零
		int addResult = mThreadPool.addNewTask(this);
		// Only ADDED returns true; RUNNING marks the task STARTED but still returns false, and
		// QUEUED or any other code leaves it at TOSTART.
		switch (addResult) {
		case BaseThreadPool.RUNNING:
			result = false;
			info.setState(DownloadInfo.DownloadState.STARTED);
			break;
		case BaseThreadPool.QUEUED:
			result = false;
			break;
		case BaseThreadPool.ADDED:
			result = true;
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

}
