package com.study.vascular.utils;

import android.content.Context;

import com.study.vascular.R;

import java.util.HashMap;
import java.util.Map;

public class ImageLoader {

    /**
     * extra is handed to CustomCacheKey with the URL; placeholderId and errorId are the drawables
     * shown while loading and on failure, the latter in place of articl_error.
     */
    public static com.bumptech.glide.DrawableRequestBuilder<? extends com.bumptech.glide.load.model.GlideUrl> loadImage(Context context, String imageUrl, int placeholderId, int errorId, String extra) {
        return com.bumptech.glide.Glide.with(context)
                .load(new CustomCacheKey(imageUrl, ImageLoader::headers, extra))
                .error(R.drawable.articl_error)
                .centerCrop()
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(context), new RoundedCorners(context)})
                .placeholder(placeholderId).error(errorId);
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
