/*
 * Read-only, Serializable shop profile: id, name, phone, province, city with its id, a detailed
 * address and up to three image fields.
 */
package com.briviren.merchantsmobile.bean.common;

import java.io.Serializable;

/**
 * Shop profile.
 */
public class ShopDetailBean implements Serializable {

    private String shopId;
    private String shopName;
    private String telepohone;
    private String province;
    private String city;
    private String cityId;
    private String detailAddress;
    /**
     * Three fixed image fields rather than a list; any image that is not supplied stays null.
     */
    private String img1;
    private String img2;
    private String img3;

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getTelepohone() {
        return telepohone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityId() {
        return cityId;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getImg1() {
        return img1;
    }

    public String getImg2() {
        return img2;
    }

    public String getImg3() {
        return img3;
    }
}
