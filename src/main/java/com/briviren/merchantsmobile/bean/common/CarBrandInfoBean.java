/*
 * Holds a brand name and logo URL through getters only; being Serializable, it can travel in a
 * Bundle.
 */
package com.briviren.merchantsmobile.bean.common;

import java.io.Serializable;

/**
 * Car brand cell: name and logo.
 */
public class CarBrandInfoBean implements Serializable {

    private String brandName;
    private String logo_url;

    public String getBrandName() {
        return brandName;
    }

    public String getLogo_url() {
        return logo_url;
    }
}
