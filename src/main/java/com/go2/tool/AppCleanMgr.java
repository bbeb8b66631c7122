/*
 * Measures and clears the app's internal and external cache directories; the external one may be
 * null when external storage is not available. The size is summed recursively over all files and
 * shown in steps of 1024. Clearing passes each entry inside a directory to Utils.deleteDir.
 */
package com.go2.tool;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存清理: the size of the app's caches and their clearing.
 */
public class AppCleanMgr {

    /**
     * Size of the internal and the external cache directory together, as shown in the settings,
     * e.g. "0B", "512B", "3.50KB", "1.20MB".
     */
    public static String getAppClearSize(Context context) {
        // getExternalCacheDir can return null, and getFolderSize counts null as 0.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    /**
     * Deletes everything that {@link #getAppClearSize} counts: the contents of the internal and
     * the external cache directory (the pictures the app cached among them; the directories stay).
     */
    public static void cleanExternalCache(Context context) {
        for (File dir : new File[]{context.getCacheDir(), context.getExternalCacheDir()}) {
            // listFiles also returns null for a directory it cannot read, which is skipped like a
            // missing one.
            File[] files = dir == null ? null : dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    Utils.deleteDir(file);
                }
            }
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            // A plain file counts its length; a directory is walked recursively and its children's
            // sizes are added.
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    private static String formatSize(long size) {
        // Each step divides by 1024 and shows two decimals: 1023 gives "1023B", 1536 gives
        // "1.50KB". Locale.US keeps a dot as the decimal separator.
        if (size < 1024) {
            return size + "B";
        }
        double kb = size / 1024d;
        if (kb < 1024) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024);
    }
}
