/*
 * Resolves storage directory paths once, in a static initializer that runs when the class is first
 * loaded. The main path uses a folder under the external storage root when the SD card is mounted,
 * and the app's internal files directory otherwise. The cache path prefers the app's external
 * files directory. Both depend on BrireTixApplication.getContext() being available at class load;
 * without it, they stay null.
 */
package com.qualator.global.briretix.tools;

import android.os.Environment;

import com.qualator.global.briretix.BrireTixApplication;

/**
 * 手机SD卡存储路径管理类
 */
public class ExternalStorageTool {
    /** 主路径 */
    public static String MainExternalStoragePath;
    /** 主缓存数据路径 */
    public static String MainDataCachePath;
    /** MV下载，缓存路径 */
    public static final String MvDownloadPath;

    static {
        // The external root is used only while the card is mounted. Otherwise the internal files
        // directory is used, which requires the application context.
        if (BrireTixTools.sdCardMounted()) {
            if (Environment.getExternalStorageDirectory() != null) {
                MainExternalStoragePath = Environment.getExternalStorageDirectory().toString() + "/Briretix";
            }
        } else {
            if (BrireTixApplication.getContext() != null) {
                MainExternalStoragePath = BrireTixApplication.getContext().getFilesDir().toString();
            }
        }

        if (BrireTixApplication.getContext() != null) {
            // getExternalFilesDir can return null even when the card is mounted, so that case also
            // falls back to the internal files directory.
            if (BrireTixTools.sdCardMounted() && (BrireTixApplication.getContext().getExternalFilesDir(null) != null)) {
                MainDataCachePath = BrireTixApplication.getContext().getExternalFilesDir(null).toString();
            } else {
                MainDataCachePath = BrireTixApplication.getContext().getFilesDir().toString();
            }
        }

        // This path is derived once from MainExternalStoragePath at class load, so later changes
        // to that public field do not update it.
        MvDownloadPath = MainExternalStoragePath + "/download/gift";
    }
}
