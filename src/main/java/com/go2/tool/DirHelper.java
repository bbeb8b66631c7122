/*
 * Keeps a static root directory chosen by init and hands out its log and temp subdirectories,
 * creating each one when it is asked for. Call init before the getters, because they resolve
 * against rootDir.
 */
package com.go2.tool;

import android.os.Environment;

import java.io.File;

/**
 * 应用目录: the app's own directories on external storage, "<root>/log" for the log files and
 * "<root>/temp" for temporary files such as cropped images.
 */
public class DirHelper {

    private static File rootDir;

    /**
     * Creates the directories. A root given as a plain name is placed under the external storage
     * directory.
     */
    public static void init(String rootDirName) {
        File root = new File(rootDirName);
        // An absolute path is kept as given; a relative one becomes a child of
        // Environment.getExternalStorageDirectory().
        if (!root.isAbsolute()) {
            root = new File(Environment.getExternalStorageDirectory(), rootDirName);
        }
        rootDir = root;
        getPathLog();
        getPathTemp();
    }

    public static String getPathLog() {
        return ensureDir("log");
    }

    public static String getPathTemp() {
        return ensureDir("temp");
    }

    /**
     * The sub directory, created again if it was deleted meanwhile.
     */
    private static String ensureDir(String name) {
        File dir = new File(rootDir, name);
        if (!dir.exists()) {
            // mkdirs also creates the root if it is missing; its boolean result is not checked,
            // and the path is returned either way.
            dir.mkdirs();
        }
        return dir.getPath();
    }
}
