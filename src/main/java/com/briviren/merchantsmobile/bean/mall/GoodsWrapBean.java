/*
 * One page of GoodsBean entries plus totalCount; with no setters, fields are assigned only inside
 * the class, by reflection or by deserialization.
 */
package com.briviren.merchantsmobile.bean.mall;

import java.util.List;

/**
 * 商品列表（分页）
 */
public class GoodsWrapBean {
    private List<GoodsBean> goodsList;
    private int totalCount;

    public List<GoodsBean> getGoodsList() {
        return goodsList;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
