/*
 * Measures and empties the internal and external cache folders by walking them recursively. Either
 * folder may be null or missing: it then counts as zero bytes and is skipped when clearing.
 * Clearing deletes contents depth first and leaves both folders in place.
 */
package com.qx.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache folders (internal and external cache dirs): their total size and clearing.
 */
public class CleanMessageUtil {

    /** Size of both cache folders, e.g. "0.0" when empty, "12.3KB", "4.5MB". */
    public static String getTotalCacheSize(Context context) {
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        double kb = size / 1024.0;
        // Anything under 1024 bytes reports "0.0" with no unit. For example, 1536 bytes gives kb
        // 1.5, which prints "1.5KB".
        if (kb < 1) {
            return "0.0";
        }
        if (kb < 1024) {
            return String.format(Locale.CHINA, "%.1fKB", kb);
        }
        // Units step by 1024: 5,242,880 bytes is 5120 KB, so 5.0 and "5.0MB". GB starts once mb
        // reaches 1024.
        double mb = kb / 1024;
        return mb < 1024 ? String.format(Locale.CHINA, "%.1fMB", mb) : String.format(Locale.CHINA, "%.1fGB", mb / 1024);
    }

    /** Deletes everything inside both cache folders. */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    /**
     * A null or missing path counts 0, a file adds its length, and a directory adds each child
     * recursively.
     */
    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        // getExternalCacheDir can return null, and listFiles returns null for a plain file, which
        // ends the recursion there.
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // A child is emptied before its own delete, because File.delete does not remove a
                // non-empty directory.
                deleteContents(child);
                child.delete();
            }
        }
    }
}
