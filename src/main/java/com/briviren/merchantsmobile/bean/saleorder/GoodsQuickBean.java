/*
 * Serializable read-only goods shortcut with id, name and a price string; with getters only,
 * fields are assigned by reflection or deserialization.
 */
package com.briviren.merchantsmobile.bean.saleorder;

import java.io.Serializable;

public class GoodsQuickBean implements Serializable {
    private String goodsId;
    private String goodsName;
    private String price;

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getPrice() {
        return price;
    }
}
