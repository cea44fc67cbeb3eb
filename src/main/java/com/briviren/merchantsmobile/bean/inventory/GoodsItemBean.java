/*
 * One goods line of a vehicle document: name, model, quantity and amount, all strings with plain
 * getters and setters. Quantity and amount must be parsed before any lines are summed.
 */
package com.briviren.merchantsmobile.bean.inventory;

/**
 * @title 车辆单据商品item
 * @describe
 */
public class GoodsItemBean {

    private String goodsName; // 商品名称
    private String model;     // 型号
    private String qty;       // 数量
    private String amount;    // 金额

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
