/*
 * One vehicle order in urgent purchasing: order id, plate, logo, bill status, entered quantity and
 * amount, plus the GoodsItemBean lines already entered. Values are stored exactly as set, and qty
 * and amount are never derived from goodsList here.
 */
package com.briviren.merchantsmobile.bean.inventory;

import java.util.List;

/**
 * @title 急采车辆item
 * @describe
 */
public class VehicleInBean {

    private String orderId;                // 单据id
    private String licensePlate;           // 车牌号
    private String logoUrl;                // 车标
    /**
     * An int that is 0 on a new instance, which is none of the listed codes, so a bean never given
     * a status matches no state.
     */
    private int billStatus;                // 单据状态 (10:挂单  20:买单  30:提车  40:取消)
    private String qty;                    // 已录入数量
    private String amount;                 // 金额
    private List<GoodsItemBean> goodsList; // 已录入商品列表

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public int getBillStatus() {
        return billStatus;
    }

    public void setBillStatus(int billStatus) {
        this.billStatus = billStatus;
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

    /**
     * Returns the stored list itself, so callers that add or remove entries change this bean.
     */
    public List<GoodsItemBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsItemBean> goodsList) {
        this.goodsList = goodsList;
    }
}
