package com.study.vascular.utils;

import android.content.Context;

import com.study.vascular.R;

import java.util.HashMap;
import java.util.Map;

public class ImageLoader {

    /**
     * extra is handed to HeaderUrl with the URL, and imageWidth and imageHeight go unchanged into
     * the final two calls.
     */
    public static com.bumptech.glide.a_2<? extends com.bumptech.glide.load.c.d_2> loadImage(Context context, String imageUrl, int imageWidth, int imageHeight, String extra) {
        return com.bumptech.glide.e_2.b(context)
                .a(new HeaderUrl(imageUrl, ImageLoader::headers, extra))
                .b(R.drawable.articl_error)
                .c()
                .a(new com.bumptech.glide.load.resource.bitmap.d_2[]{new com.bumptech.glide.load.resource.bitmap.e_2(context), new RoundedCorners(context)})
                .a(imageWidth).b(imageHeight);
    }

    /**
     * Each call builds a new map holding only a Content-Type of application/octet-stream.
     */
    private static Map headers() {
        Map headers = new HashMap(0);
        headers.put("Content-Type", "application/octet-stream");
        return headers;
    }
}
