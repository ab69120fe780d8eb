/*
 * Builds zip archives in two ways. compressFilesAsync runs on a TaskExecutor worker. It flushes
 * pending data, copies the inputs into a temp folder with copyFilesToTemp, zips those copies into
 * a flat archive with zipFiles, removes the temp folder and reports through CompressCallback.
 * zipPaths instead writes the given files and directory contents straight into one archive,
 * recursing through addFileToZip and reporting only failures. FlushCallback lets callers push
 * buffered data to disk before anything is copied.
 */
package com.study.vascular.utils;

import android.util.Log;

import com.study.common.log.LogUtils;
import com.study.common.utils.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 压缩文件工具类
 *
 */

public class ZipUtils {

    private static final String TAG = "ZipUtils";

    private ZipUtils() {
    }

    /**
     * 压缩文件回调
     */
    public interface CompressCallback {
        /**
         * 成功
         */
        void onSuccess();

        /**
         * 失败
         */
        void onFailure();
    }

    /**
     * 刷新数据的回调
     */
    public interface FlushCallback {
        /**
         * 刷新数据
         */
        void flush();
    }

    /**
     * Runs on a TaskExecutor worker, so both callbacks fire on that thread. flushCallback may be
     * null and runs first, so data the caller still holds reaches disk before copying.
     * compressCallback must not be null.
     */
    public static void compressFilesAsync(
        final File[] files,
        final String tempFolderPath,
        final String targetFilePath,
        final FlushCallback flushCallback,
        final CompressCallback compressCallback
    ) {
        LogUtils.i(TAG, "开始压缩文件");
        TaskExecutor.instance.execute(new Runnable() {
            @Override
            public void run() {
                if (flushCallback != null) {
                    flushCallback.flush();
                }
                // Sized to the number of inputs; copyFilesToTemp fills it with the canonical paths
                // of the copies, which zipFiles then reads.
                List<String> newFilePaths = new ArrayList<>(files.length);

                // 将原始文件拷贝到暂存目录。
                if (!copyFilesToTemp(files, tempFolderPath, newFilePaths)) {
                    // A partial copy leaves files in the temp folder, so the folder is deleted
                    // before failure is reported.
                    FileUtils.deleteDir(tempFolderPath);
                    compressCallback.onFailure();
                    return;
                }

                // 压缩文件
                if (!zipFiles(newFilePaths, targetFilePath)) {
                    FileUtils.deleteDir(tempFolderPath);
                    File installZipFile = new File(targetFilePath);
                    // 即压缩失败，也要删除一般生成的文件
                    if (installZipFile.exists()) {
                        // A failed zip can leave a half-written archive at targetFilePath; it is
                        // removed so that no truncated archive stays behind.
                        FileUtils.deleteFile(installZipFile);
                    }
                    compressCallback.onFailure();
                    return;
                }

                // 删除暂存目录
                FileUtils.deleteDir(tempFolderPath);
                LogUtils.i(TAG, "压缩文件结束");
                compressCallback.onSuccess();
            }
        });
    }

    /**
     * Writes each path as one entry named by the text after its last '/', so the archive is flat;
     * for example, /a/b/log.txt becomes log.txt. Returns true only when every file was read and
     * written. Any IOException returns false, and the finally block closes whatever streams were
     * opened.
     */
    public static boolean zipFiles(
        List<String> newFilePaths, // 待压缩的文件路径
        String targetFilePath // 目标文件路径
    ) {
        BufferedInputStream origin = null;
        ZipOutputStream out = null;
        FileOutputStream dest = null;
        try {
            dest = new FileOutputStream(targetFilePath);
            out = new ZipOutputStream(new BufferedOutputStream(dest));
            int size = 128 * 1024;
            byte[] buf = new byte[size];
            int count;

            for (String file : newFilePaths) {
                FileInputStream inputStream = new FileInputStream(file);
                origin = new BufferedInputStream(inputStream, size);
                // Two paths with the same file name give the same entry name; putNextEntry then
                // throws ZipException, which is an IOException, and the method returns false. Each
                // putNextEntry also closes the previous entry.
                ZipEntry entry = new ZipEntry(file.substring(file.lastIndexOf("/") + 1));
                out.putNextEntry(entry);
                while ((count = origin.read(buf, 0, size)) != -1) {
                    out.write(buf, 0, count);
                }
                origin.close();
                // Set to null after closing so the finally block does not close the same stream
                // again.
                origin = null;
            }

            return true;

        } catch (IOException e) {
            LogUtils.w(TAG, "压缩文件失败，error:" + e.getMessage() + "," + Log.getStackTraceString(e));
            return false;

        } finally {
            if (origin != null) {
                try {
                    origin.close();

                } catch (IOException e) {
                    LogUtils.w(TAG,
                        "关闭origin失败，error:" + e.getMessage() + "," + Log.getStackTraceString(e));
                }
            }

            if (out != null) {
                try {
                    // Closing out writes the end of the archive and closes the wrapped streams,
                    // including dest.
                    out.close();

                } catch (IOException e) {
                    LogUtils.w(TAG,
                        "关闭out失败，error:" + e.getMessage() + "," + Log.getStackTraceString(e));
                }
            }

            if (dest != null) {
                try {
                    dest.close();

                } catch (IOException e) {
                    LogUtils.w(TAG,
                        "关闭dest失败，error:" + e.getMessage() + "," + Log.getStackTraceString(e));
                }
            }
        }
    }

    /**
     * Copies each file into tempFolderPath under its own name and adds the canonical path of the
     * copy to newFilePaths. A null argument, a failed createDir or a failed copy returns false,
     * and paths added before a failed copy stay in the list.
     */
    public static boolean copyFilesToTemp(
        File[] files, // 待拷贝的文件
        String tempFolderPath, // 暂存目录路径
        List<String> newFilePaths // 待压缩的文件路径
    ) {
        if (files == null) {
            LogUtils.w(TAG, "files参数为空");
            return false;
        }

        if (tempFolderPath == null) {
            LogUtils.w(TAG, "tempFolderPath参数为空");
            return false;
        }

        if (newFilePaths == null) {
            LogUtils.w(TAG, "newFilePaths参数为空");
            return false;
        }

        // 创建临时目录
        if (!FileUtils.createDir(tempFolderPath)) {
            LogUtils.w(TAG, "创建临时目录失败，path:" + tempFolderPath);
            return false;
        }

        // 复制文件
        for (File file : files) {
            File newFile = new File(tempFolderPath + File.separator + file.getName());

            // 拷贝文件
            if (!FileUtils.copyFile(file, newFile)) {
                LogUtils.w(TAG, "拷贝文件失败");
                return false;

            } else {
                try {
                    // If getCanonicalPath fails, the copy still exists but its path is not added,
                    // so it is left out of the archive while the method still returns true.
                    newFilePaths.add(newFile.getCanonicalPath());

                } catch (IOException e) {
                    LogUtils.i(TAG, e.getMessage() + "");
                }
            }
        }
        return true;
    }

    /**
     * Adds each plain file at the archive root. For a directory, it adds each child with an empty
     * prefix, so the directory's own name is not in the entry paths but the names of its
     * subdirectories are. Errors are reported through onFailure and processing continues, so one
     * call can fire onFailure several times; onSuccess is not called here.
     */
    public static void zipPaths(List<String> pathList, String zipfilepath, CompressCallback callback) {
        ZipOutputStream out = null;
        try {
            File fileOut = new File(zipfilepath);
            out = new ZipOutputStream(new FileOutputStream(fileOut));
            for (int i = 0; i < pathList.size(); i++) {
                File file = new File(pathList.get(i));
                if (file.isFile()) {
                    boolean operate = addFileToZip(out, file, "");
                    if (!operate) {
                        callback.onFailure();
                    }

                } else {
                    // listFiles returns null when the path is not a readable directory, including
                    // when it does not exist.
                    File[] files = file.listFiles();
                    if (files == null) {
                        callback.onFailure();
                        continue;
                    }
                    for (int f = 0; f < files.length; f++) {
                        boolean operate = addFileToZip(out, files[f], "");
                        if (!operate) {
                            callback.onFailure();
                        }
                    }
                }
            }

        } catch (IOException e) {
            LogUtils.i(TAG, "文件压缩失败");
            callback.onFailure();

        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Recursive: a directory adds its name and a slash to zipentryPath. Called on dir with an
     * empty prefix, a file at dir/sub/c.txt is stored as dir/sub/c.txt. Empty directories add no
     * entry. Returns false at the first unreadable directory or IOException, leaving earlier
     * entries in the archive.
     */
    private static boolean addFileToZip(ZipOutputStream outZip, File file, String zipentryPath) throws IOException {
        FileInputStream fis = null;
        try {
            if (file.isDirectory()) { // 判断是否为目录
                File[] fileList = file.listFiles();
                if (fileList == null) {
                    return false;
                }
                for (int i = 0; i < fileList.length; i++) {
                    if (!addFileToZip(outZip, fileList[i], zipentryPath + file.getName() + "/")) {
                        return false;
                    }
                }
            } else {
                byte[] buf = new byte[4 * 1024];
                int len;
                fis = new FileInputStream(file); // 文件输入流
                outZip.putNextEntry(new ZipEntry(zipentryPath + file.getName())); // 定义入口
                while ((len = fis.read(buf)) != -1) { // 写入到ZipOutputStream
                    outZip.write(buf, 0, len);
                }
                // Closing the entry finalizes its size and checksum before the next putNextEntry.
                outZip.closeEntry(); // 关闭当前条目
            }
            return true;

        } catch (IOException e) {
            e.printStackTrace();
            return false;

        } finally {
            try {
                if (fis != null) {
                    fis.close(); // 关闭输入流
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
