package com.zennoria.androidhealthappboss.download;

import java.io.File;

/**
 * File helpers for the offline downloads.
 */
public class FileUtil {

    /**
     * Deletes a file, or a directory with everything in it. A null or missing path does nothing.
     */
    public static void deleleFile(String path) {
        if (path == null) {
            return;
        }
        deleteRecursive(new File(path));
    }

    private static void deleteRecursive(File f) {
        if (f.isDirectory()) {
            File[] children = f.listFiles();
            if (children != null) {
                for (File c : children) {
                    deleteRecursive(c);
                }
            }
        }
        if (f.exists()) {
            f.delete();
        }
    }

    /**
     * Whole percent of current in total, 0..100; 0 while the total is unknown.
     */
    public static int getPercent(long current, long total) {
        if (total <= 0 || current <= 0) {
            return 0;
        }
        if (current >= total) {
            return 100;
        }
        return (int) (current * 100 / total);
    }
}
