/*
 * Storage helpers for the downloader: builds the .tmp and .gift paths under
 * ExternalStorageTool.MvDownloadPath, picks a writable SD card root, and reads its size through
 * StatFs as formatted text, kilobytes or a percentage. Each size method returns null or 0 when no
 * writable root is found.
 */
package com.qualator.global.briretix.download;

import android.content.Context;
import android.os.StatFs;
import android.text.format.Formatter;

import com.qualator.global.briretix.tools.ExternalStorageTool;
import com.qualator.global.briretix.tools.BrireTixTools;
import com.qualator.global.briretix.tools.MD5;
import com.xl.downloader.utils.DownloadLog;

import java.io.File;

public class DownloadTools {

	public static String formatFileSize(Context context, long length) {
		String result = "";
		try {
			result = Formatter.formatFileSize(context, length);
		} catch (Exception e) {
			e.printStackTrace();
			// The fallback uses integer division, so 5,000,000 bytes gives "4MB".
			result = length / 1024 / 1024 + "MB";
		}

		return result;
	}

	public static boolean canDownload(Context context, boolean tipEnoughSize) {
		boolean result;
		// Returns false only when no main external storage path is set; both branches of the
		// free-space check below return true.
		if (ExternalStorageTool.MainExternalStoragePath == null) {
			result = false;
		} else if (getSDAvailableSizeLong() < 102400) {
			if (tipEnoughSize) {

			}
			result = true;
		} else {
			result = true;
		}

		return result;
	}

	public static String getTaskIdByUrl(String url) {
		return MD5.toMd5(url);
	}

	/**
	 * Example: task id 42 gives MvDownloadPath + "/42.tmp"; getFinishPath gives the same name
	 * ending in ".gift".
	 */
	public static String getDownloadPath(String taskId) {
		StringBuffer sb = new StringBuffer();
		sb.append(ExternalStorageTool.MvDownloadPath);
		sb.append("/");
		sb.append(taskId);
		sb.append(".tmp");
		return sb.toString();
	}

	public static String getFinishPath(String taskId) {
		StringBuffer sb = new StringBuffer();
		sb.append(ExternalStorageTool.MvDownloadPath);
		sb.append("/");
		sb.append(taskId);
		sb.append(".gift");
		return sb.toString();
	}

	/**
	 * 获取sd卡的根目录 优先获取外置sd卡,其次再获取内置sd卡的根目录，均不可用则返回null
	 */
	public static String getSDcardRootPath() {
		String sdCardPath = null;
		File inSDCard = BrireTixTools.getSdcardDir();
		File exSDCard = BrireTixTools.getExternalSdcard();
		// A writable external card wins over the internal one; if neither can be written to, null
		// is returned.
		if (exSDCard != null && exSDCard.canWrite()) {
			sdCardPath = exSDCard.getPath();
			DownloadLog.log("下载根目录：外置sd卡目录："
					+ exSDCard.getPath());
		} else {
			if (inSDCard != null && inSDCard.canWrite()) {
				sdCardPath = (inSDCard.getPath());
				DownloadLog.log("下载根目录：内置sd卡目录："
						+ inSDCard.getPath());
			} else {
				DownloadLog.log("下载根目录：sd卡不可用");
			}
		}
		return sdCardPath;
	}

	/**
	 * 获取SD卡的完整空间大小
	 */
	public static String getSDTotalSize(Context context) {
		String sdcardRootPath = getSDcardRootPath();
		if (null == sdcardRootPath) {
			return null;
		}
		File path = new File(sdcardRootPath);
		StatFs stat = new StatFs(path.getPath());
		// Block size times block count gives bytes, formatted for display by the platform
		// Formatter.
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return Formatter.formatFileSize(context, blockSize * totalBlocks);
	}

	/**
	 * 获取SD卡的完整空间大小（KB）
	 */
	public static long getSDTotalSizeLong() {
		String sdcardRootPath = getSDcardRootPath();
		if (null == sdcardRootPath) {
			return 0;
		}
		File path = new File(sdcardRootPath);
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		// Dividing by 1024 turns bytes into kilobytes, e.g. 1000 blocks of 4096 bytes give 4000
		// KB.
		return (blockSize * totalBlocks) / 1024;
	}

	/**
	 * 获取SD卡的剩余空间大小
	 */
	public static String getSDAvailableSize(Context context) {
		String sdcardRootPath = getSDcardRootPath();
		if (null == sdcardRootPath) {
			return null;
		}
		File path = new File(sdcardRootPath);
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return Formatter.formatFileSize(context, blockSize * availableBlocks);
	}

	/**
	 * 获取SD卡的剩余空间大小（KB）
	 */
	public static long getSDAvailableSizeLong() {
		String sdcardRootPath = getSDcardRootPath();
		if (null == sdcardRootPath) {
			return 0;
		}
		File path = new File(sdcardRootPath);
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Same kilobyte conversion over the available blocks; canDownload reads this value.
		return (blockSize * availableBlocks) / 1024;
	}

	/**
	 * 获取sd卡剩余空间百分比
	 */
	public static int getSDAvailableRate() {
		int persent = 0;
		String sdcardRootPath = getSDcardRootPath();
		if (null == sdcardRootPath) {
			return 0;
		}
		File path = new File(sdcardRootPath);
		StatFs stat = new StatFs(path.getPath());
		int totalBlocks = stat.getBlockCount();
		int availableBlocks = stat.getAvailableBlocks();
		if (totalBlocks != 0) {
			// Available blocks are widened to long before multiplying by 100 so the product cannot
			// overflow int; 250 of 1000 blocks gives 25, and zero total blocks leaves 0.
			persent = (int) (((long) availableBlocks * 100) / totalBlocks);
		}
		return persent;
	}
}
