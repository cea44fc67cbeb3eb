/*
 * One document awaiting settlement, with its id, goods description, amounts, business time and a
 * selected flag, all through plain getters and setters.
 */
package com.briviren.merchantsmobile.bean.inventory;

/**
 * @title 待结算商品item
 * @describe
 */
public class BalanceItemBean {

    private String fid;           // 单据id
    private String goodsDesc;     // 商品描述
    /**
     * Three amounts are kept apart: this payment, the payable total and what is already settled.
     * For example, payable 300 with 100 settled leaves 200 open, but this class neither computes
     * that nor limits amount to it.
     */
    private String amount;        // 本次结算金额
    private String payableAmount; // 应付金额
    private String balanceAmount; // 已结金额
    private String bizTime;       // 业务时间
    /**
     * A primitive flag starting false, so a list can mark which documents go into a settlement.
     */
    private boolean selected;     // 是否选中

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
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

    public String getBizTime() {
        return bizTime;
    }

    public void setBizTime(String bizTime) {
        this.bizTime = bizTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
