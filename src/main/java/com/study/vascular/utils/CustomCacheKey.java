package com.study.vascular.utils;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.study.common.log.LogUtils;

/**
 * 自定义的缓存key
 *
 */
public class CustomCacheKey extends GlideUrl {
    private static final String TAG = "CustomCacheKey";
    private String customKey;

    /**
     * key and signature go to the superclass. customKey is held only to be returned by getCacheKey().
     */
    public CustomCacheKey(String key, Headers signature, String customKey) {
        super(key, signature);
        this.customKey = customKey;
    }

    /**
     * Returns customKey instead of a value from the superclass, and logs it on every call.
     */
    @Override
    public String getCacheKey() {
        LogUtils.i(TAG, "customKey: "+ customKey);
        return customKey;
    }
}
