/*
 * One vehicle order in the outbound-stock list: header fields, quantity not yet out, amount, and
 * two goods lists split by whether they have left stock, pending lines as SupplierGoodsBean and
 * finished ones as GoodsItemBean. TYPE is a public field, read and written directly, which lets
 * one list mix title rows and vehicle rows of this single class.
 */
package com.briviren.merchantsmobile.bean.inventory;

import java.util.List;

/**
 * @title 出库车辆item
 * @describe
 */
public class VehicleOutBean {

    /**
     * Every new instance starts at 2, so code building a title row must set 1 explicitly; there is
     * no getter or setter for it.
     */
    public int TYPE = 2;                             // 1:标题行  2:车辆
    private String orderId;                          // 单据id
    private String licensePlate;                     // 车牌号
    private String logoUrl;                          // 车标
    private int billStatus;                          // 单据状态 (10:挂单  20:买单  30:提车  40:取消)
    /**
     * Stored separately and not computed from goodsNotOutList.
     */
    private String qty;                              // 未出库数量
    private String amount;                           // 金额
    private List<SupplierGoodsBean> goodsNotOutList; // 未出库商品列表
    private List<GoodsItemBean> goodsOutList;        // 已出库商品列表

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

    public List<SupplierGoodsBean> getGoodsNotOutList() {
        return goodsNotOutList;
    }

    public void setGoodsNotOutList(List<SupplierGoodsBean> goodsNotOutList) {
        this.goodsNotOutList = goodsNotOutList;
    }

    public List<GoodsItemBean> getGoodsOutList() {
        return goodsOutList;
    }

    public void setGoodsOutList(List<GoodsItemBean> goodsOutList) {
        this.goodsOutList = goodsOutList;
    }
}
