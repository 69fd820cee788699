/*
 * Logging gated by one static switch. log writes to logcat, and logFile also appends a line
 * stamped with epoch milliseconds to the named file under download_log on external storage.
 */
package com.xl.downloader.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Download logging, silent unless isDebug. logFile appends to a file in the log folder on the
 * external storage.
 */
public class DownloadLog {

    /**
     * Public, so it can be set directly as well as through setDebug.
     */
    public static boolean isDebug = false;

    private static final String TAG = "DownloadLog";

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void log(String msg) {
        if (isDebug) {
            // String.valueOf turns a null message into the text "null" before logging.
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void logFile(String msg, String fileName) {
        if (!isDebug) {
            return;
        }
        log(msg);
        File dir = new File(Environment.getExternalStorageDirectory(), "download_log");
        // The result of mkdirs is ignored. If the folder cannot be made, opening the file fails
        // and lands in the catch below.
        dir.mkdirs();
        // The true flag opens the file in append mode. try-with-resources closes the writer even
        // when write fails.
        try (FileWriter writer = new FileWriter(new File(dir, fileName), true)) {
            writer.write(System.currentTimeMillis() + " " + msg + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
