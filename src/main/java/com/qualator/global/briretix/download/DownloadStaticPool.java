/*
 * Static task registries keyed by task id, the gift id as a string, kept in insertion order, plus
 * the task last paused when the network dropped.
 */
package com.qualator.global.briretix.download;

import java.util.LinkedHashMap;

public class DownloadStaticPool {
	/** 用于记录已下载的视频任务*/
	public static LinkedHashMap<String, DownloadGiftTaskBean> downloadedMvTasks = new LinkedHashMap<String, DownloadGiftTaskBean>();
	/** 用于记录正在下载的视频任务*/
	public static LinkedHashMap<String, DownloadGiftTaskBean> downloadingMvTasks = new LinkedHashMap<String, DownloadGiftTaskBean>();

	/**用于记录网络从断开到恢复的正在下载的任务*/
	public static DownloadGiftTaskBean runningMvTask;

}
