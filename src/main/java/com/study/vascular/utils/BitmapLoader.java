/*
 * Image helpers: shrinking a local image and saving it as JPEG, decoding a file at full size,
 * getting a bitmap from a base64 string or an HTTP URL, downloading a URL to a file, drawing a
 * View into a bitmap, and writing bytes to a file. The instance methods share no state, and
 * getInstance only hands out one lazily created object to reach them, while decodeFullBitmap is
 * static. Stream I/O errors are caught and logged, and the caller sees a null, a false or the same
 * File it passed in.
 */
package com.study.vascular.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.study.common.log.LogUtils;
import com.study.common.utils.FileUtils;
import com.study.common.utils.IoUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @desc 图片压缩和生成文件Bitmap
 */
public class BitmapLoader {
    /**
     * volatile is needed by the double-checked locking in getInstance, so another thread never
     * sees a partly built instance.
     */
    private static volatile BitmapLoader instance = null;
    private static final String TAG = "BitmapUtil";

    private BitmapLoader() {

    }

    /**
     * The lock is taken only while instance is still null, and a second null check inside it stops
     * two threads from each creating one. Every call after the first logs a warning, which is
     * harmless.
     */
    public static BitmapLoader getInstance() {
        if (instance == null) {
            synchronized (BitmapLoader.class) {
                if (instance == null) {
                    instance = new BitmapLoader();
                } else {
                    LogUtils.w(TAG, "mBitmapUtil is not null");
                }
            }
        } else {
            LogUtils.w(TAG, "mBitmapUtil is not null");
        }
        return instance;
    }


    /**
     * 路径压缩，并保存到文件
     */
    public File compressImage(String oldPath, File newFile) {
        // The first decode runs with inJustDecodeBounds, so it only fills outWidth and outHeight
        // and allocates no pixels.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(oldPath, opts);
        int height = opts.outHeight;
        int width = opts.outWidth;
        LogUtils.i(TAG, "width:" + width + " height:" + height);
        // Only images wider and taller than 300 px are re-encoded. Otherwise the source is copied
        // to newFile and the source File is returned instead of newFile.
        if (height > 300 && width > 300) {
            float ratioHeight = height / 300f;
            float ratioWidth = width / 300f;
            // The smaller ratio is rounded to the nearest integer. For example, 1200x900 gives
            // ratios 4.0 and 3.0, so min plus 0.5 is 3.5, and the sample size becomes 3.
            int rate = (int) (Math.min(ratioHeight, ratioWidth) + 0.5f);
            // This turns off the bounds-only flag so the second decode returns real pixels at the
            // reduced sample size.
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = rate;
            bitmap = BitmapFactory.decodeFile(oldPath, opts);
            String s = "大小：" + (bitmap.getRowBytes() * bitmap.getHeight());
            LogUtils.i(TAG, s);
            FileOutputStream fos = null;
            BufferedOutputStream bos = null;

            try {
                fos = new FileOutputStream(newFile);
                bos = new BufferedOutputStream(fos);
                // Quality 100 means the file gets smaller only through the lower pixel count from
                // sampling, not through JPEG loss.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            } catch (FileNotFoundException e) {
                LogUtils.w(TAG, "没找到文件，file path:" + newFile.getAbsolutePath());
            } catch (IOException e) {
                LogUtils.w(TAG, "读写文件失败，error:" + e.getMessage());
            } finally {
                IoUtils.closeQuietly(bos);
                IoUtils.closeQuietly(fos);
            }
            // newFile is returned even when the write failed and was only logged, so the caller
            // can't tell a good file from an empty or missing one.
            return newFile;
        } else {
            LogUtils.i(TAG, "path:" + oldPath);
            File oldFile = new File(oldPath);
            FileUtils.copyFile(oldFile, newFile);
            return oldFile;
        }
    }


    /**
     * 获取bitmap，宽高不压缩
     *
     * @param filepath 完整的文件访问路径
     */
    public static Bitmap decodeFullBitmap(String filepath) {
        // A null or empty path returns null before the decoder is called.
        if (TextUtils.isEmpty(filepath)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filepath, options);
        // A sample size of 1 decodes every pixel, so memory use grows with the full image size.
        int inSampleSize = 1;//统一不压缩
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filepath, options);
    }

    /**
     * 从base64数据或url地址获取bitmap
     */
    public Bitmap getBitmapFromUrl(String url) {
        // Any string containing "base64" is treated as inline data, and the text from the first
        // comma onward is passed to Base64ImageUtils.
        if (!TextUtils.isEmpty(url) && url.contains("base64")) {
            return Base64ImageUtils.decodeBase64Bitmap(url.substring(url.indexOf(",")));
        }
        HttpURLConnection connection = null;
        try {
            // Only a 5-second connect timeout is set, and reads use the connection's default.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET");
            // Only status 200 is decoded. Any other status falls through to return null. The
            // stream is closed by try-with-resources before the finally block disconnects.
            if (connection.getResponseCode() == 200) {
                try (InputStream in = connection.getInputStream()) {
                    return BitmapFactory.decodeStream(in);
                }
            }
        } catch (IOException e) {
            LogUtils.w(TAG, "url地址获取bitmap失败，error:" + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    /**
     * 下载url内容写入文件，返回该文件；失败时只记录日志
     */
    public File download(String url, File file) {
        // The File argument is returned whether or not the download worked. A non-200 status
        // leaves the file untouched, and FileOutputStream replaces any earlier content. The body
        // is copied in 8 KB chunks.
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            if (connection.getResponseCode() == 200) {
                try (InputStream in = connection.getInputStream(); FileOutputStream fos = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                }
            }
        } catch (IOException e) {
            LogUtils.w(TAG, "下载失败，error:" + e.getMessage());
        }
        return file;
    }

    /**
     * 把View绘制成白色背景的bitmap
     */
    public Bitmap createViewBitmap(View view) {
        // The white background stays on the view after the call. The view must already be laid
        // out, because createBitmap throws when its width or height is zero.
        view.setBackgroundColor(Color.parseColor("#FFFFFF"));
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 把字节数据写入文件
     */
    public boolean saveBytesToFile(byte[] data, String path) {
        File file = new File(path);
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            // The log line appears only when the file was missing and createNewFile made it. An
            // existing file is overwritten from the start.
            if (!file.exists() && file.createNewFile()) {
                LogUtils.w(TAG, "文件 newFile " + file + " 创建完成 ");
            }
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(data);
            bos.flush();
            // true is returned only after the whole array has been written and flushed, and the
            // finally block still closes both streams.
            return true;
        } catch (FileNotFoundException e) {
            LogUtils.w(TAG, "没找到文件，file path:" + file.getAbsolutePath());
        } catch (IOException e) {
            LogUtils.w(TAG, "读写文件失败，error:" + e.getMessage());
        } finally {
            IoUtils.closeQuietly(bos);
            IoUtils.closeQuietly(fos);
        }
        return false;
    }
}
