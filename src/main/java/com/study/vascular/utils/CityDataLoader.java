/*
 * Loads province and city names from the province.json asset. readAssetFile reads the text,
 * parseCities turns each element of the JSON array into a CityJsonBean through Gson, and the name
 * getters walk those beans. Each getter rereads and reparses the asset on every call. Read and
 * parse failures are logged and give empty or partial lists rather than exceptions.
 */
package com.study.vascular.utils;

import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.study.common.log.LogUtils;
import com.study.common.utils.IoUtils;
import com.study.common.utils.Utils;
import com.study.vascular.persistence.bean.CityJsonBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取城市工具类
 *
 */
public class CityDataLoader {

    private static final String TAG = "CityDataLoader";

    private CityDataLoader() {
    }

    public static String readAssetFile(String fileName) {
        StringBuilder sb = new StringBuilder(0);
        BufferedReader reader = null;
        String line;
        try {
            AssetManager assetManager = Utils.getApp().getAssets();
            reader = new BufferedReader(new InputStreamReader(assetManager.open(fileName), "UTF-8"));
            // Lines are joined with no separator, which does not affect JSON; on an IOException
            // the text read so far is returned, often an empty string.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

        } catch (IOException e) {
            LogUtils.w(TAG, "读取文件失败，error:" + e.getMessage());

        } finally {
            IoUtils.closeQuietly(reader);
        }
        return sb.toString();
    }

    public static List<String> getProvinceNames() {
        String assFileName = "province.json";
        String data = readAssetFile(assFileName);
        List<CityJsonBean> cities = parseCities(data);
        List<String> proList = new ArrayList<>(cities.size());
        for (CityJsonBean cityJson : cities) {
            proList.add(cityJson.getProvinceName());
        }
        return proList;
    }

    public static List<String> getCityNames(String province) {
        String assFileName = "province.json";
        String data = readAssetFile(assFileName);
        List<CityJsonBean> cities = parseCities(data);
        List<String> citiesNames = new ArrayList<>(cities.size());
        for (CityJsonBean jsonBean : cities) {
            // province must not be null, since equals is called on it; only the first matching
            // province is used, and an unknown name gives an empty list.
            if (!province.equals(jsonBean.getProvinceName())) {
                continue;
            }
            for (CityJsonBean.CitysBean c : jsonBean.getCitys()) {
                citiesNames.add(c.getCitysName());
            }
            break;
        }
        return citiesNames;
    }

    /**
     * json转化为bean
     */
    public static List<CityJsonBean> parseCities(String data) {
        List<CityJsonBean> city = new ArrayList<>(0);
        try {
            // If data is not a JSON array, including the empty string from a failed read, the
            // constructor throws and an empty list is returned.
            JSONArray subArray = new JSONArray(data);
            Gson gson = new Gson();
            for (int i = 0; i < subArray.length(); i++) {
                JSONObject object = subArray.optJSONObject(i);
                // Each element is serialized back to a string so that Gson can bind it to
                // CityJsonBean.
                CityJsonBean cityJsonBean = gson.fromJson(object.toString(), CityJsonBean.class);
                city.add(cityJsonBean);
            }

        } catch (JSONException e) {
            LogUtils.w(TAG, "解析失败，error:" + e.getMessage());
        }
        return city;
    }


}
