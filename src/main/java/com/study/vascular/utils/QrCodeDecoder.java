/*
 * Copies the bitmap's pixels into an int array, wraps them as a luminance source binarized by
 * HybridBinarizer, and asks ZXing's QRCodeReader for a code with UTF-8 text and the more thorough
 * search. A read failure is logged and returns null, as a null bitmap does.
 */
package com.study.vascular.utils;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.study.common.log.LogUtils;

import java.util.EnumMap;
import java.util.Map;

/**
 * 识别图片中的二维码
 */
public class QrCodeDecoder {

    private static final String TAG = "QrCodeDecoder";

    private QrCodeDecoder() {
    }

    /**
     * @return 识别结果；图片为空或不含二维码时为 null
     */
    public static Result decodeQrCode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel: a 1000×1000 image takes 1,000,000 ints, about 4 MB.
        int[] pixels = new int[width * height];
        // A stride equal to the width packs the rows with no gaps.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        // TRY_HARDER trades decoding speed for a better chance of finding the code.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new QRCodeReader().decode(binaryBitmap, hints);
        } catch (ReaderException e) {
            LogUtils.w(TAG, "decodeQrCode fail " + e);
            return null;
        }
    }
}
