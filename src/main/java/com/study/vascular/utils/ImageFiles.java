/*
 * Helpers for image files kept in the app's files directory under names starting with IMG_.
 * createImagePath makes such names, and deleteImages removes them. createBitmap downloads a URL
 * into a file and decodes it, and writeBytes saves raw bytes. compressToTargetSize repeatedly
 * halves an image's dimensions through scaleAndCompress until its JPEG bytes fit a size limit.
 */
package com.study.vascular.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;

import com.study.common.log.LogUtils;
import com.study.common.utils.IoUtils;
import com.study.common.utils.Utils;
import com.study.vascular.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFiles {

    private static final String TAG = "ImageFiles";

    /**
     * 获取原图地址
     */
    public static String createImagePath() {
        // Yields filesDir/IMG_<current millis>.jpg, matching the IMG_ prefix that deleteImages
        // looks for.
        return new StringBuilder(50).append(Utils.getApp().getFilesDir().getAbsolutePath()).append("/").append("IMG_")
                .append(System.currentTimeMillis()).append(".jpg")
                .toString();
    }

    /**
     * 下载图片到指定路径并加载为Bitmap
     */
    public static Bitmap createBitmap(String path, String url) {
        File file = new File(path);
        // A missing file is created first; if creation returns false a toast is shown and null
        // returned, while an IOException is only logged and the download is still attempted.
        if (!file.exists()) {
            try {
                boolean endsuccess = file.createNewFile();
                if (endsuccess) {
                    LogUtils.i(TAG, "create success");
                } else {
                    ToastUtils.show(R.string.file_create_fail);
                    return null;
                }
            } catch (IOException e) {
                LogUtils.e(TAG, "createBitmap error");
            }
        }
        // The bitmap is decoded only if the file returned by the download exists; otherwise the
        // result is null.
        if (BitmapLoader.getInstance().download(url, file).exists()) {
            return BitmapLoader.decodeFullBitmap(path);
        }
        return null;
    }

    /**
     * 删除生成的图片文件
     */
    public static void deleteImages() {
        String filePath = Utils.getApp().getFilesDir().getAbsolutePath();
        File baseDir = new File(filePath);
        File[] listFiles = baseDir.listFiles();
        if (listFiles == null) {
            return;
        }
        for (File file : listFiles) {
            // Only plain files with the IMG_ prefix are deleted, but every entry in the directory
            // is logged.
            if (file.isFile() && file.getName().startsWith("IMG_")) {
                file.delete();
            }
            LogUtils.i(TAG, " initData path " + file.getAbsolutePath());
        }
    }


    public static boolean deleteFile(String imagePath) {
        // An empty path and an already missing file both count as success; otherwise the result is
        // whatever delete reports.
        if (TextUtils.isEmpty(imagePath)) {
            return true;
        }
        File file = new File(imagePath);
        if (!file.exists()) {
            LogUtils.i(TAG, "原头像文件不存在");
            return true;
        }
        return file.delete();
    }

    /**
     * 保存字节数据到指定文件
     */
    public static boolean writeBytes(byte[] bytes, File to) {
        // Null input writes nothing and reports false; once the stream is opened, it is closed in
        // the finally block on every path.
        if (bytes == null) {
            return false;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(to);
            fos.write(bytes);
            fos.flush();
        } catch (FileNotFoundException e) {
            LogUtils.w(TAG, "找不到文件，path:");
            return false;
        } catch (IOException e) {
            LogUtils.w(TAG, "写文件失败，error:");
            return false;
        } finally {
            IoUtils.closeQuietly(fos);
        }
        return true;
    }

    /**
     * 循环将尺寸减半并压缩，直到不超过目标大小或达到最大次数
     */
    public static byte[] compressToTargetSize(File file, long maxFileSize) {
        Log.d(TAG, String.format("compressBmpFileToTargetSize start file.length():%d", file.length()));
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmapSource = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // The first pass already halves the decoded size, for example 4000x3000 to 2000x1500, and
        // is encoded as JPEG at quality 100.
        int fileWidth = options.outWidth / 2;
        int fileHeight = options.outHeight / 2;
        ByteArrayOutputStream sFileOutPutStream = new ByteArrayOutputStream();
        Bitmap bitmap = scaleAndCompress(bitmapSource, fileWidth, fileHeight, sFileOutPutStream, 100);
        int loopTime = 0;
        final int MAX_LOOP_TIME = 10;
        // With loopTime checked from 0 through 10, up to 11 further halvings run, for example
        // 1000x750, then 500x375; the bytes of the last pass are returned even if still above
        // maxFileSize.
        while (sFileOutPutStream.size() > maxFileSize && loopTime <= MAX_LOOP_TIME) {
            fileHeight = fileHeight / 2;
            fileWidth = fileWidth / 2;
            loopTime++;
            // The buffer is cleared so its size reflects only the newest encoding.
            sFileOutPutStream.reset();
            bitmap = scaleAndCompress(bitmap, fileWidth, fileHeight, sFileOutPutStream, 100);
        }
        // Logs the source file's length again, not the size of the compressed bytes.
        Log.d(TAG, String.format("compressBmpFileToTargetSize end file.length():%d", file.length()));
        byte[] data = sFileOutPutStream.toByteArray();
        return data;
    }


    /**
     * Draws the whole source scaled into a new ARGB_8888 bitmap of the given size, recycles the
     * source, and appends the JPEG encoding to the stream. The new bitmap is returned so the next
     * pass can shrink it.
     */
    private static Bitmap scaleAndCompress(Bitmap bitmapSource, int fileWidth, int fileHeight,
                                           ByteArrayOutputStream byteArrayOutputStream, int quality) {
        Bitmap bitmap = Bitmap.createBitmap(fileWidth, fileHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect dst = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawBitmap(bitmapSource, null, dst, null);
        if (!bitmapSource.isRecycled()) {
            bitmapSource.recycle();
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
        return bitmap;
    }

}
