package com.study.vascular.utils;

import com.bumptech.glide.load.c.d_2;
import com.bumptech.glide.load.c.e_2;
import com.study.common.log.LogUtils;

/**
 * 自定义的缓存key
 *
 */
public class CustomCacheKey extends d_2 {
    private static final String TAG = "n";
    private String customKey;

    /**
     * key and signature go to the superclass. customKey is held only to be returned by c().
     */
    public CustomCacheKey(String key, e_2 signature, String customKey) {
        super(key, signature);
        this.customKey = customKey;
    }

    /**
     * Returns customKey instead of a value from the superclass, and logs it on every call.
     */
    @Override
    public String c() {
        LogUtils.i(TAG, "customKey: "+ customKey);
        return customKey;
    }
}
