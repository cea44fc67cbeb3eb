/*
 * Represents one row of an inventory flow list. The TYPE field marks the row as either a title or
 * content, and the row also carries the order fields fid, order type, time, goods name, amount,
 * supplier and licence plate. Those order fields are reached through getters and setters.
 */
package com.briviren.merchantsmobile.bean.inventory;

/**
 * @title 库存流水 _item 实体
 * @describe
 */
public class InventoryFlowItemBean {
    /**
     * TITLE and CONTENT are the two row kinds defined here; a row counts as a title only when TYPE
     * is set to TITLE explicitly.
     */
    public static final int TITLE = 520;
    public static final int CONTENT = 521;

    /**
     * TYPE is a public mutable instance field despite its constant-style name, with no getter or
     * setter.
     */
    public int TYPE = CONTENT;  //默认是 内容

    private String fid;            //请求的 详情id
    /**
     * The int default is 0, which lies outside the listed codes 1 to 6, until setOrderType runs.
     */
    private int orderType;         //订单类型 1.采购单2.入库单3.其他入库单4.出库单5.退货入库单6.销售单
    private String bizTime;        //时间
    private String goodsName;      //商品名称
    private String amount;         //金额
    private String supplierName;   //供应商名称
    private String licensePlate;   //车牌号

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getBizTime() {
        return bizTime;
    }

    public void setBizTime(String bizTime) {
        this.bizTime = bizTime;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }
}
