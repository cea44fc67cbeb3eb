package com.briviren.merchantsmobile.bean.quotation;

public class QuotationItemBean {
    private String qeFid;
    private String goodsId;
    private String goodsName;
    private String groupName;
    private String parentGroupName;
    private int isDynamicPrice;
    private double qty;
    private double fullPrice;
    private double price;
    private String discount;
    private double amount;
    private int transType;

    public String getQeFid() {
        return qeFid;
    }

    public void setQeFid(String qeFid) {
        this.qeFid = qeFid;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getParentGroupName() {
        return parentGroupName;
    }

    public void setParentGroupName(String parentGroupName) {
        this.parentGroupName = parentGroupName;
    }

    public int getIsDynamicPrice() {
        return isDynamicPrice;
    }

    public void setIsDynamicPrice(int isDynamicPrice) {
        this.isDynamicPrice = isDynamicPrice;
    }

    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public double getFullPrice() {
        return fullPrice;
    }

    public void setFullPrice(double fullPrice) {
        this.fullPrice = fullPrice;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getTransType() {
        return transType;
    }

    public void setTransType(int transType) {
        this.transType = transType;
    }
}
