/*
 * Holds a shop's id and name through getters only; Serializable, so it can be passed in a Bundle.
 */
package com.briviren.merchantsmobile.bean.common;

import java.io.Serializable;

/**
 * Shop the user can switch to.
 */
public class ShopInfoBean implements Serializable {

    private String fid;
    private String name;

    public String getFid() {
        return fid;
    }

    public String getName() {
        return name;
    }
}
