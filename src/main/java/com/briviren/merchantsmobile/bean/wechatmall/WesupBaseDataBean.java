/*
 * Holds two counts read through getters; with no setters, unset counts read 0.
 */
package com.briviren.merchantsmobile.bean.wechatmall;

/**
 * 微店基础信息
 */
public class WesupBaseDataBean {

    private int orderCount; // 订单数
    private int shelvesCount; // 已上架商品数

    public int getOrderCount() {
        return orderCount;
    }

    public int getShelvesCount() {
        return shelvesCount;
    }
}
