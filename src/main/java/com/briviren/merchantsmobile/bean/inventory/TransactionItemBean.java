/*
 * Describes one supplier transaction row with its ids, goods description, time, bill type,
 * settlement status, and payable and settled amounts. All of these are strings behind getters and
 * setters.
 */
package com.briviren.merchantsmobile.bean.inventory;

/**
 * @title 供应商交易_item_实体
 * @describe
 */
public class TransactionItemBean {

    private String fid;            // 供应商id
    private String number;         // 订单编号
    private String goodsDesc;      // 商品描述
    private String bizTime;        //时间
    /**
     * billType and balanceStatus hold codes as strings, so comparisons must use text such as "1",
     * not the int 1. An unset field is null, so calling equals on it throws NullPointerException.
     */
    private String billType;       // 订单类型: (1:采购单   2:入库单)
    private String balanceStatus;  //结算状态 (0:待结账 1:已结账 , 2:已复核)
    /**
     * payableAmount and balanceAmount are independent strings; nothing here checks or computes one
     * from the other.
     */
    private String payableAmount;  // 应付金额
    private String balanceAmount;  // 结算金额

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }


    public String getBizTime() {
        return bizTime;
    }

    public void setBizTime(String bizTime) {
        this.bizTime = bizTime;
    }


    public String getBalanceStatus() {
        return balanceStatus;
    }

    public void setBalanceStatus(String balanceStatus) {
        this.balanceStatus = balanceStatus;
    }

    public String getPayableAmount() {
        return payableAmount;
    }

    public void setPayableAmount(String payableAmount) {
        this.payableAmount = payableAmount;
    }

    public String getBalanceAmount() {
        return balanceAmount;
    }

    public void setBalanceAmount(String balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }
}
