/*
 * Describes one goods line with name, cost price, quantity, cost total and model, all kept as
 * strings behind getters and setters.
 */
package com.briviren.merchantsmobile.bean.inventory;

/**
 * @title 商品item实体
 * @describe
 */
public class GoodsBean {
    /**
     * No field has a default, so each getter returns null until its setter runs.
     */
    private String goodsName;
    private String costPrice;
    private String qty;
    /**
     * costTotalAmount is stored on its own; nothing here computes it from costPrice and qty.
     */
    private String costTotalAmount;
    private String model; //型号

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(String costPrice) {
        this.costPrice = costPrice;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getCostTotalAmount() {
        return costTotalAmount;
    }

    public void setCostTotalAmount(String costTotalAmount) {
        this.costTotalAmount = costTotalAmount;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

}
