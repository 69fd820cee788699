/*
 * Starts and tracks gift downloads. addMvDownload builds a DownloadGiftTaskBean keyed by the gift
 * id, starts it and records it in DownloadStaticPool.downloadingMvTasks. The shared baseListener
 * moves a finished task into downloadedMvTasks, or drops it from the downloading map when the
 * network is gone, and forwards every event to curDownloadListener when that field is set.
 * stopAllDownload cancels tasks still waiting or running.
 */
package com.qualator.global.briretix.download;

import android.content.Context;

import com.qualator.global.briretix.bean.GiftBean;
import com.qualator.global.briretix.tools.BrireTixConfiguration;
import com.qualator.global.briretix.tools.BrireTixTools;
import com.xl.downloader.DownloadListener;
import com.xl.downloader.bean.DownloadInfo;
import com.xl.downloader.task.DownloadTaskImpl;
import com.xl.downloader.utils.DownloadLog;

import java.io.File;
import java.util.Set;

public class DownloadGiftManager {

	private static DownloadGiftManager instance;

	private DownloadGiftManager() {
		// Downloader debug logging follows the app configuration, set once when the singleton is
		// built.
		DownloadLog.setDebug(BrireTixConfiguration.isDebug());
	}

	public static synchronized DownloadGiftManager getInstance() {
		if (instance == null) {
			instance = new DownloadGiftManager();
		}
		return instance;
	}

	public synchronized void stopAllDownload() {
		Set<String> ids = DownloadStaticPool.downloadingMvTasks.keySet();
		for (String id : ids) {
			if (DownloadStaticPool.downloadingMvTasks.containsKey(id)) {
				DownloadGiftTaskBean downloadTask = DownloadStaticPool.downloadingMvTasks
						.get(id);
				// Only STARTED and TOSTART tasks are cancelled; cancelled tasks, like finished or
				// failed ones, stay in the map.
				if (downloadTask.getInfo().getState() == DownloadInfo.DownloadState.STARTED
						|| downloadTask.getInfo().getState() == DownloadInfo.DownloadState.TOSTART) {
					downloadTask.cancel();
				}
			}
		}
	}

	private DownloadListener<DownloadTaskImpl> curDownloadListener;

	/**
	 * Listener handed to every task created in addMvDownload; it updates the shared pool maps
	 * before forwarding each event.
	 */
	public DownloadListener<DownloadGiftTaskBean> baseListener = new DownloadListener<DownloadGiftTaskBean>() {

		@Override
		public void startDownload(DownloadGiftTaskBean downLoadTask) {
			DownloadLog.log("startDownload---taskId:"
					+ downLoadTask.getInfo().getTaskId());
			if (curDownloadListener != null) {
				curDownloadListener.startDownload(downLoadTask);
			}
		}

		@Override
		public void updateProgress(DownloadGiftTaskBean downLoadTask) {
			if (curDownloadListener != null) {
				curDownloadListener.updateProgress(downLoadTask);
			}
		}

		@Override
		public void finishDownload(DownloadGiftTaskBean downLoadTask) {
			downLoadTask.getInfo().setState(DownloadInfo.DownloadState.FINISHED);
			// 加入已下载的列表 移除正在下载的列表
			File file = new File(downLoadTask.getPath());
			// The temporary file is renamed to the gift's finish path, e.g. id 42 moves
			// MvDownloadPath/42.tmp to MvDownloadPath/42.gift, the file addMvDownload checks to
			// skip repeats.
			File destFile = new File(DownloadTools.getFinishPath(String
					.valueOf(downLoadTask.getBean().id)));
			file.renameTo(destFile);
			// This lock is the anonymous listener instance, not the manager whose synchronized
			// methods also touch these maps.
			synchronized (this) {
				DownloadStaticPool.downloadingMvTasks
						.remove(
								downLoadTask
										.getInfo().getTaskId());
				DownloadStaticPool.downloadedMvTasks
						.put(
								downLoadTask
										.getInfo().getTaskId(),
								downLoadTask);
			}
			if (DownloadGiftManager.this.curDownloadListener != null) {
				DownloadGiftManager.this.curDownloadListener
						.finishDownload(downLoadTask);
			}
		}

		/** 有中断则赋值 */
		@Override
		public void errorDownload(DownloadGiftTaskBean downLoadTask) {
			DownloadLog.log("errorDownload---taskId:"
					+ downLoadTask.getInfo().getTaskId());
			// With no network the task goes back to TOSTART, is kept in runningMvTask and is
			// removed from the downloading map; otherwise it is marked ERROR and stays in that
			// map.
			if (!BrireTixTools.hasNet()) {
				downLoadTask.getInfo().setState(DownloadInfo.DownloadState.TOSTART);
				synchronized (this) {
					DownloadStaticPool.runningMvTask = downLoadTask;
					DownloadStaticPool.downloadingMvTasks
							.remove(
									downLoadTask
											.getInfo().getTaskId());
				}

			} else {
				downLoadTask.getInfo().setState(DownloadInfo.DownloadState.ERROR);
			}
			if (DownloadGiftManager.this.curDownloadListener != null) {
				DownloadGiftManager.this.curDownloadListener
						.errorDownload(downLoadTask);
			}
		}

		@Override
		public boolean preDownload(DownloadGiftTaskBean curDownloadTask) {
			boolean isNetAvaiable = true;
			// Without network, errorDownload runs here and false is returned.
			if (!BrireTixTools.hasNet()) {
				errorDownload(curDownloadTask);
				isNetAvaiable = false;
			}
			return isNetAvaiable;
		}
	};

	public synchronized boolean addMvDownload(Context context, GiftBean giftBean) {
		boolean isAdded = false;
		if (DownloadTools.canDownload(context,
				true)) {
			String taskId = String.valueOf(giftBean.id);
			DownloadLog.log("addDownload--taskid:" + taskId);
			String filePath = DownloadTools.getDownloadPath(taskId);
			String finishPath = DownloadTools.getFinishPath(taskId);
			// A gift counts as downloaded if its .gift file exists or it is in downloadedMvTasks;
			// then nothing starts and false is returned.
			if (new File(finishPath).exists()
					|| DownloadStaticPool.downloadedMvTasks.containsKey(taskId)) {
				// 已下载的
			} else {
				// isAdded is true once a task is built, even when start returns false and the task
				// is not put in the downloading map.
				isAdded = true;
				// 不存在的则开启下载
				DownloadInfo info = new DownloadInfo(taskId);
				info.setCreateTime(System.currentTimeMillis());
				info.setStartTime(System.currentTimeMillis());
				DownloadGiftTaskBean curDownloadTask = new DownloadGiftTaskBean(
						giftBean.giftUrl, filePath, info, baseListener,
						giftBean);
				if (curDownloadTask.start()) {
					DownloadStaticPool.downloadingMvTasks.put(taskId,
							curDownloadTask);
				}
			}
		}
		return isAdded;
	}

}
