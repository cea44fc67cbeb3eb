/*
 * Holds the full detail of one goods item, covering name, model, part type, stock quantity,
 * prices, stock total, supplier, SKU, warranty and description. Every field is a string that
 * starts as "" and is read and written through unchecked getters and setters. As a result a getter
 * returns null only after a setter has stored null.
 */
package com.briviren.merchantsmobile.bean.inventory;

/**
 * @title 商品明细 实体
 * @describe
 */
public class GoodsDetailBean {

    /**
     * With "" defaults, showing or concatenating an unset field yields empty text rather than
     * null, and calls such as length() do not throw until a setter passes null.
     */
    private String goodsName = "";//商品名称
    private String model = "";//型号

    private String type = "";//原厂件名称
    /**
     * Quantity and amounts are strings, so arithmetic needs parsing first; the empty default makes
     * Integer.parseInt or Double.parseDouble throw NumberFormatException.
     */
    private String inventoryQty = ""; //库存数量
    private String costPrice = "";//成本价
    private String inventoryTotalAmount = "";//库存总金额

    private String supplierName = "";//供应商
    private String salePrice = "";//销售价
    private String sku = ""; //sku编号
    private String warrantyPeriod = "";//保修期
    private String remark = ""; //商品描述


    public String getGoodsName() {
        return goodsName;
    }

    /**
     * Setters assign without checks, so passing null replaces the empty default with null.
     */
    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInventoryQty() {
        return inventoryQty;
    }

    public void setInventoryQty(String inventoryQty) {
        this.inventoryQty = inventoryQty;
    }

    public String getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(String costPrice) {
        this.costPrice = costPrice;
    }

    public String getInventoryTotalAmount() {
        return inventoryTotalAmount;
    }

    public void setInventoryTotalAmount(String inventoryTotalAmount) {
        this.inventoryTotalAmount = inventoryTotalAmount;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getWarrantyPeriod() {
        return warrantyPeriod;
    }

    public void setWarrantyPeriod(String warrantyPeriod) {
        this.warrantyPeriod = warrantyPeriod;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
