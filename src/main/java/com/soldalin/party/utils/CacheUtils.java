/*
 * Deletes and measures the app's cache storage. The clear methods remove the internal cache
 * directory, the external cache directory when storage is mounted, two WebView databases and the
 * WebView cache directory that FileUtils provides. Every directory is removed through
 * deleteRecursively. The size side walks the cache, files and external cache directories with
 * getDirSize and turns the byte total into a readable string with formatSize. All directories come
 * from the application context held by AppHolder, so it must be set up before any call.
 */
package com.soldalin.party.utils;

import android.os.Environment;

import com.soldalin.party.app.AppHolder;

import java.io.File;
import java.math.BigDecimal;

/**
 * 清理缓存工具
 */
public class CacheUtils {
    /**
     * 清除应用缓存
     */
    public static void clearAppCache() {
        // The cache directory itself is deleted too once it is empty, because deleteRecursively
        // removes the root it is given and not only its contents.
        deleteRecursively(AppHolder.getInstance().getAppContext().getCacheDir());
    }

    /**
     * 清除所有缓存 cache, 外部缓存, webview缓存
     */
    public static void clearAllCache() {
        // 清除应用缓存
        clearAppCache();

        // 清除外部缓存
        clearExternalCache();

        // 清除webview缓存
        clearWebViewCache();
    }

    /**
     * 清除指定目录
     *
     * @param dir
     */
    public static void clearDirectory(String dir) {
        deleteRecursively(new File(dir));
    }

    /**
     * 清除外部缓存
     */
    public static void clearExternalCache() {
        // 判断sd卡是否可用
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalCacheDir can return null; deleteRecursively then returns without doing
            // anything.
            deleteRecursively(AppHolder.getInstance().getAppContext().getExternalCacheDir());
        }
    }

    /**
     * 清除Web缓存
     */
    public static void clearWebViewCache() {
        // 清除webview缓存
        try {
            // Exceptions from deleting the databases are printed and swallowed, so the WebView
            // cache directory below is still cleared.
            AppHolder.getInstance().getAppContext().deleteDatabase("webview.db");
            AppHolder.getInstance().getAppContext().deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // WebView 缓存文件
        clearDirectory(FileUtils.getDir(FileUtils.DirEnum.WEBCACHE).getPath());
    }

    /**
     * 删除文件或者文件夹
     *
     * @param file
     */
    public static void deleteRecursively(File file) {
        // 注意,直接使用file.delete()是不能删除文件夹下的文件的
        if (file == null || !file.exists()) {
            return;
        }
        try {
            if (file.isDirectory()) {
                // 如果是文件夹先清空其下面的文件夹和文件
                File[] files = file.listFiles();
                // Children are deleted first because File.delete only removes a directory that is
                // already empty.
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
            }

            // 如果是文件, 则直接删除
            if (!file.isDirectory()) {
                file.delete();
            } else {
                // 如果是空文件夹删除
                if (file.listFiles().length == 0) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取缓存大小
     *
     * @return
     */
    public static String getCacheSize() {
        return formatSize(getTotalCacheBytes());
    }

    /**
     * 取得文件夹大小
     *
     * @param f
     * @return
     */
    public static long getDirSize(File f) {
        long size = 0;
        // A null or missing file counts as 0 bytes. A plain file passed in also gives 0, because
        // listFiles returns null for it and only directory contents are summed.
        if (f == null || !f.exists()) return size;
        File flist[] = f.listFiles();
        if (flist != null)
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getDirSize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        return size;
    }

    /**
     * 转换文件大小
     *
     * @param fileS
     * @return
     */
    public static String formatSize(double fileS) {
        // Example: 524288 bytes gives fileM 0.5 and fileG below 1, so the result is "0.50MB". Any
        // total under 1 GB, including 0, is shown in MB.
        double fileM = fileS / 1024 / 1024;
        double fileG = fileM / 1024;
        if (fileG < 1) {
            // Going through Double.toString makes BigDecimal round the printed decimal value half
            // up to two places, not the exact binary value of the double.
            return new BigDecimal(Double.toString(fileM)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double fileT = fileG / 1024;
        if (fileT < 1) {
            return new BigDecimal(Double.toString(fileG)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        return new BigDecimal(fileT).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

    /**
     * 获取文件目录大小
     *
     * @return
     */
    public static long getTotalCacheBytes() {
        // 内部缓存目录与文件目录大小
        long cacheSize = getDirSize(AppHolder.getInstance().getAppContext().getCacheDir());
        // The files directory is counted alongside the two cache directories; getDirSize treats a
        // null external cache directory as 0.
        cacheSize += getDirSize(AppHolder.getInstance().getAppContext().getFilesDir());
        // 外部缓存目录大小
        cacheSize += getDirSize(AppHolder.getInstance().getAppContext().getExternalCacheDir());
        return cacheSize;
    }
}
