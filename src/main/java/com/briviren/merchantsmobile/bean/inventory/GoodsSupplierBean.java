/*
 * Links a supplier, by id and name, to a quantity of a goods item, keeping the quantity as a
 * string. Each field has a plain getter and setter, and nothing is validated.
 */
package com.briviren.merchantsmobile.bean.inventory;

/**
 * @title 商品的供应商item
 * @describe
 */
public class GoodsSupplierBean {

    private String supplierId;   // 供应商id
    private String supplierName; // 供应商名称
    private String qty;          // 数量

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

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }
}
