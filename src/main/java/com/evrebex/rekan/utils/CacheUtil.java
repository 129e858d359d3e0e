/*
 * Measures and clears the app's internal cache directory, plus its external cache directory when
 * external storage is mounted. getFolderSize walks a directory tree and sums file lengths.
 * getFormatSize turns a byte count into a two-decimal string in KB, MB, GB or TB, or "0K" below
 * one kilobyte. deleteDir removes a tree depth first. getTotalCacheSize and getTotalCache compute
 * the same sum; the first returns it formatted and the second as raw bytes.
 */
package com.evrebex.rekan.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtil {

    /*** 获取内部缓存和外部缓存的大小*** @param context
     * @return 格式化后的总和***/
    public static String getTotalCacheSize(Context context) {
        long cacheSize = 0;
        try {
            cacheSize = getFolderSize(context.getCacheDir());
            // getExternalCacheDir may return null. getFolderSize then meets a NullPointerException
            // inside its own try and contributes 0.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                cacheSize += getFolderSize(context.getExternalCacheDir());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getFormatSize(cacheSize);
    }

    public static long getTotalCache(Context context) {
        long cacheSize = 0;
        try {
            cacheSize = getFolderSize(context.getCacheDir());
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                cacheSize += getFolderSize(context.getExternalCacheDir());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheSize;
    }

    /*** 清除所有缓存*** @param context*/
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /*** 删除文件或目录（递归）** @param dir
     * @return 是否删除成功***/
    private static boolean deleteDir(File dir) {
        // Children are removed before the directory itself because File.delete fails on a
        // non-empty directory. The first failed child stops the walk and returns false, and later
        // children are left in place.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            // list() gives null for an unreadable directory. The method then reports success
            // without deleting that directory.
            if (children == null) {
                return true;
            }

            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // A plain file, or a directory that has just been emptied, is deleted here; a null
        // argument returns false.
        return dir != null && dir.delete();
    }

    /*** 获取文件夹大小（递归）*** @param file
     * @return 字节数
     * @throws Exception***/

    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            // listFiles returns null for a plain file or an unreadable directory. The resulting
            // exception is caught, so such an entry adds 0, and any sum gathered before a failure
            // is kept.
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /*** 格式化单位*** @param size
     * @return 带单位的字符串***/
    public static String getFormatSize(double size) {
        // Each unit is 1024 of the one below. For example, 1536 bytes gives a kiloByte value of
        // 1.5 and a megaByte value under 1, so the result is "1.50KB". Fewer than 1024 bytes gives
        // "0K".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString makes half-up rounding act on the printed decimal
            // digits rather than on the exact binary value.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }


        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        // Everything from 1024 GB upward stays in TB, e.g. 2048 GB prints "2.00TB". This branch
        // builds the BigDecimal from the double directly.
        return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString()
                + "TB";
    }
}
