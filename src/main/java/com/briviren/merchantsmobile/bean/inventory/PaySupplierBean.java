/*
 * Bundles the total payable amount and total quantity across suppliers with the list of supplier
 * entries, all reached through getters and setters.
 */
package com.briviren.merchantsmobile.bean.inventory;

import java.util.List;

/**
 * @title 应付供应商列表
 * @describe
 */
public class PaySupplierBean {

    private String totalPayAmount; //总待付金额
    private String totalQty;       //总待付 数量
    /**
     * The list is held by reference, null until set. The totals are separate strings and are not
     * recomputed from it here.
     */
    private List<SupplierItemBean> supplierList; //供货商列表

    public String getTotalPayAmount() {
        return totalPayAmount;
    }

    public void setTotalPayAmount(String totalPayAmount) {
        this.totalPayAmount = totalPayAmount;
    }

    public String getTotalQty() {
        return totalQty;
    }

    public void setTotalQty(String totalQty) {
        this.totalQty = totalQty;
    }

    public List<SupplierItemBean> getSupplierList() {
        return supplierList;
    }

    public void setSupplierList(List<SupplierItemBean> supplierList) {
        this.supplierList = supplierList;
    }
}
