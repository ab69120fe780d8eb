/*
 * Helpers for creating, deleting and copying files under the app's storage, logging failures
 * instead of throwing them.
 */
package com.study.common.utils;

import android.content.Context;

import com.study.common.log.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具类：应用的日志、算法数据、压缩包都放在 getBaseDir 之下
 */
public final class FileUtils {
    private static final String TAG = "FileUtils";

    private FileUtils() {
    }

    /**
     * 应用文件根目录：外部存储的应用目录，不可用时为内部 files 目录
     */
    public static String getBaseDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 目录不存在时创建
     *
     * @return 目录已存在或创建成功为 true
     */
    public static boolean createDir(String path) {
        File dir = new File(path);
        // Returns false when the path exists but is not a directory and mkdirs fails.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * 文件不存在时连同父目录一起创建
     */
    public static File prepareFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            File parent = file.getParentFile();
            if (parent != null) {
                createDir(parent.getPath());
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                LogUtils.w(TAG, "创建文件失败，path:" + path);
            }
        }
        // The File is returned even when creation failed, so callers must check exists themselves.
        return file;
    }

    /**
     * 删除目录及其中所有文件
     */
    public static void deleteDir(String path) {
        deleteRecursively(new File(path));
    }

    private static void deleteRecursively(File file) {
        // listFiles returns null for a plain file or an unreadable directory, so recursion stops
        // there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        // Children are removed first because File.delete fails on a directory that is not empty.
        deleteFile(file);
    }

    public static boolean deleteFile(File file) {
        return file.delete();
    }

    /**
     * 拷贝文件，目标文件已存在时覆盖
     *
     * @return 拷贝成功为 true
     */
    public static boolean copyFile(File src, File dest) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            // FileOutputStream truncates an existing dest; dest's parent directory must already
            // exist.
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            LogUtils.w(TAG, "拷贝文件失败，error:" + e.getMessage());
            // On failure dest may be left partially written.
            return false;
        } finally {
            // Both streams are closed on every path, and closing out flushes what was written.
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
        }
    }
}
