/*
 * Parses JSON arrays into lists of InformedConsent with Gson, either from a given string or from
 * the string SpUtils stores under the key LocalInformedConsents.
 */
package com.study.vascular.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.hiresearch.bridge.model.consent.InformedConsent;

import java.lang.reflect.Type;
import java.util.List;

/**
 * <p>用途：json解析<p>
 */
public class ConsentJson {
    public static List<InformedConsent> parseConsents(String json) {
        // The anonymous TypeToken subclass keeps the full generic list type, which a plain List
        // class literal would lose.
        Type listType = new TypeToken<List<InformedConsent>>() {
        }.getType();
        List<InformedConsent> result = new Gson().fromJson(json, listType);
        return result;
    }

    public static List<InformedConsent> loadLocalConsents(){
        Type listType = new TypeToken<List<InformedConsent>>() {
        }.getType();

        List<InformedConsent> result = new Gson().fromJson(SpUtils.getString("LocalInformedConsents", ""), listType);
        return result;
    }

}
