/*
 * Holds an item id, name, logo URL and sale price through getters only; the price is a String, so
 * any arithmetic needs parsing first.
 */
package com.briviren.merchantsmobile.bean.common;

import java.io.Serializable;

/**
 * Service project offered to a customer.
 */
public class MrItemInfoBean implements Serializable {

    private String itemId;
    private String itemName;
    private String logo_url;
    private String salePrice;

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public String getSalePrice() {
        return salePrice;
    }
}
