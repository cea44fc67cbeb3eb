package com.briviren.merchantsmobile.bean.mall;

import com.google.gson.annotations.SerializedName;

/**
 * Extends GoodsBean with its own count, gift and return fields, which hide the parent's fields of
 * the same names.
 */
public class OrderGoodsBean extends GoodsBean {
    public int count;
    public boolean gift;
    @SerializedName("return")
    public boolean isReturn;
}
