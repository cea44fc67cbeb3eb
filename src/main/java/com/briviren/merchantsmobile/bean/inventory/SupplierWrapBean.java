/*
 * Wraps a supplier list with the purchase total and the payable total; both totals are strings set
 * independently of the entries, so nothing here keeps them consistent with supplierList.
 */
package com.briviren.merchantsmobile.bean.inventory;

import java.util.List;

/**
 * @title 供应商列表
 * @describe
 */
public class SupplierWrapBean {

    private String totalAmount;              // 采购总额
    private String payableAmount;            // 应付总额
    private List<SupplierBean> supplierList; // 供应商列表

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getPayableAmount() {
        return payableAmount;
    }

    public void setPayableAmount(String payableAmount) {
        this.payableAmount = payableAmount;
    }

    /**
     * Returns the stored list itself, not a copy, so edits through it change this bean.
     */
    public List<SupplierBean> getSupplierList() {
        return supplierList;
    }

    public void setSupplierList(List<SupplierBean> supplierList) {
        this.supplierList = supplierList;
    }
}
