/*
 * Holds two lists of brand entries, a base list and a hot list. Each entry carries a logo link, an
 * id, a name and an initial letter.
 */
package com.briviren.merchantsmobile.bean.common;

import java.io.Serializable;
import java.util.List;

/**
 * 车品牌数据
 */
public class CarBrandInfoBeanNew implements Serializable {

    public List<CarBrandBean> baseList;
    public List<CarBrandBean> hotList;

    public static class CarBrandBean implements Serializable {

        public String logo_url;
        public String brandId;
        public String brandName;
        public String letter;//首字母
    }
}
