/*
 * Converts between Base64 text and Android Bitmap objects. Decoding feeds the decoded bytes to
 * BitmapFactory, and encoding turns raw bytes into one unwrapped Base64 line.
 */
package com.study.vascular.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Base64与Bitmap互转
 *
 */
public class Base64ImageUtils {

    private static final String TAG = "Base64ImageUtils";

    private Base64ImageUtils() {
    }

    /**
     * 将base64转换为位图
     *
     * @return bitmap
     */
    public static Bitmap decodeBase64Bitmap(String base64) {
        // 将字符串转换成Bitmap类型
        byte[] bitmapArray;
        // DEFAULT decoding accepts line breaks in the input, and malformed Base64 makes
        // Base64.decode throw IllegalArgumentException.
        bitmapArray = Base64.decode(base64, Base64.DEFAULT);
        // BitmapFactory returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
    }

    /**
     * 将字节数组转换成Base64字符串，失败时返回 ""
     *
     * @return String
     */
    public static String encodeBase64(byte[] datas) {
        try {
            // NO_WRAP keeps the result on a single line with no newline characters.
            return Base64.encodeToString(datas, Base64.NO_WRAP);

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
