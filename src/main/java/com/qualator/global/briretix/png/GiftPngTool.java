/*
 * Loads the downloaded animation for a gift id as a PngAnimationDrawable. It returns null when the
 * file is absent or cannot be opened.
 */
package com.qualator.global.briretix.png;

import com.qualator.global.briretix.download.DownloadTools;

import java.io.File;
import java.io.IOException;

public class GiftPngTool {

    public static PngAnimationDrawable getGiftPngDrawable(int id) {

        // The download location is keyed by the gift id in decimal form, e.g. id 17 is looked up
        // under "17".
        String filePath = DownloadTools.getFinishPath(String.valueOf(id));
        File file = new File(filePath);
        if (file.exists()) {
            try {
                // Constructing the drawable starts its playback thread at once.
                return new PngAnimationDrawable(filePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
