package com.qualator.global.briretix.ui.manager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.util.DisplayMetrics;

import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.tools.BitmapUtils;
import com.qualator.global.briretix.tools.BrireTixTools;

import java.io.IOException;

/**
 * Photo helpers for the profile settings and publish screens.
 */
public class HomePageManager {

    public static DisplayMetrics getMetric(Activity activity) {
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric;
    }

    /**
     * Degrees the photo must turn to stand upright: 0, 90, 180 or 270. 0 when unreadable.
     */
    public static int getExifOrientation(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            Console.printThrowable(e);
        }
        return 0;
    }

    /**
     * Recycles the source when a new bitmap is made, so callers switch to the result.
     */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        return BitmapUtils.rotaingImageView(bitmap, degrees, false);
    }

    public static boolean judgmentSdcard() {
        return BrireTixTools.sdCardMounted();
    }
}
