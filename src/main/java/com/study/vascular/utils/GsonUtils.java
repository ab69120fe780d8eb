/*
 * Lazily builds one shared Gson that writes NaN and infinite doubles, leaves HTML characters
 * unescaped and includes null fields.
 */
package com.study.vascular.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtils {
    private static Gson gson;

    public static Gson getGson() {
        // Built on the first call and reused afterwards.
        if (gson == null) {
            GsonBuilder builder = new GsonBuilder();
            //序列化Nan和Infinity时。这是必要的，调用toJson方法不会抛出一个IllegalArgumentException如果一个读者试图写入一个双NaN值。
            builder.serializeSpecialFloatingPointValues().disableHtmlEscaping().serializeNulls();
            gson = builder.create();
        }
        return gson;
    }
}
