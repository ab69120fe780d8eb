package com.study.vascular.persistence.bean;

import java.util.List;

/**
 * One province of the asset province.json, read with Gson (CityDataLoader).
 */
public class CityJsonBean {
    private String provinceName;
    private List<CitysBean> citys;

    public String getProvinceName() {
        return provinceName;
    }

    public List<CitysBean> getCitys() {
        return citys;
    }

    public static class CitysBean {
        private String citysName;

        public String getCitysName() {
            return citysName;
        }
    }
}
