/*
 * Describes one supplier entry: id, name, logo address, settlement method code, deal count and
 * payable amount, all through getters and setters.
 */
package com.briviren.merchantsmobile.bean.inventory;

/**
 * @title 供应商item实体
 * @describe
 */
public class SupplierBean {

    private String supplierId;    //供应商id
    private String supplierName;  //供应商名称
    private String iconUrl;       //供应商 logo
    /**
     * The int default is 0, which matches none of the listed codes 1 to 4, so code mapping it to
     * text meets 0 for an entry whose setter never ran.
     */
    private int balanceType;      // 结算方式 (1:先款后货   2:现金   3:月结30   4:月结45)
    /**
     * dealQty is an int count while payableAmount is a string, so the two are not combined
     * arithmetically here.
     */
    private int dealQty;          // 交易笔数
    private String  payableAmount; // 应付金额

    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getBalanceType() {
        return balanceType;
    }

    public void setBalanceType(int balanceType) {
        this.balanceType = balanceType;
    }

    public int getDealQty() {
        return dealQty;
    }

    public void setDealQty(int dealQty) {
        this.dealQty = dealQty;
    }

    public String getPayableAmount() {
        return payableAmount;
    }

    public void setPayableAmount(String payableAmount) {
        this.payableAmount = payableAmount;
    }

}
