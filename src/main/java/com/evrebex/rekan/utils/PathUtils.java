package com.evrebex.rekan.utils;

import com.evrebex.rekan.MyApplication;

import java.io.File;

/**
 * The folder where picked images are compressed before upload.
 */
public class PathUtils {

    /**
     * The image cache folder (created when missing).
     */
    public static String getImageCachePath() {
        File dir = new File(MyApplication.getContext().getCacheDir(), "images");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Deletes the files of the image cache folder.
     */
    public static void clearImageCache() {
        File[] files = new File(getImageCachePath()).listFiles();
        if (files == null) return;
        for (File file : files) {
            file.delete();
        }
    }
}
