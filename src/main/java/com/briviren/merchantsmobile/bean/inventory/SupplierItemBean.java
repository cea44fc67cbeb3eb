/*
 * One row of the payable-to-supplier list: supplier id and name plus the amount owed, each stored
 * exactly as set.
 */
package com.briviren.merchantsmobile.bean.inventory;

/**
 * @title 应付供应商item
 * @describe
 */
public class SupplierItemBean {

    private String supplierId;   // 供应商id
    private String supplierName; // 供应商名称
    /**
     * Kept as text, so sorting or summing rows needs parsing by the caller, and null stays null.
     */
    private String payAmount;    // 应付结算金额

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

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }
}
