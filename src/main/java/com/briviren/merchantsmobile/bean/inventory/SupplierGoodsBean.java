/*
 * Holds one goods line for supplier-side inventory screens: identity, type code, model, prices,
 * quantities, barcode, warranty, stock marker, remark and a selection flag, each exposed through a
 * plain get/set pair with no validation or derived values. Prices, quantities and totals are
 * strings, so any arithmetic or formatting happens in the code that reads them, and nothing here
 * ties costTotalAmount to costPrice times qty. The same type serves as the goods list of
 * TransactionDetailBean and as the not-yet-out list of VehicleOutBean.
 */
package com.briviren.merchantsmobile.bean.inventory;

/**
 * @title 供应商商品item
 * @describe
 */
public class SupplierGoodsBean {

    private String goodsId;             // 商品id
    private String goodsName;           // 商品名称
    /**
     * The type code is held as a string, so checks must compare text such as "2", not the int 2.
     */
    private String type;                // 商品类型 (1:机修  2:配件  3:精品  4:业务  5:耗材)
    private String model;               // 型号
    /**
     * Money and quantity strings are stored exactly as given; null or empty values pass through
     * unchanged, so callers that parse them must handle both.
     */
    private String costPrice;           // 成本价
    private String salePrice;           // 售价
    private String qty;                 // 数量
    private String inventoryQty;        // 库存数量
    private String costTotalAmount;     // 成本总额
    private String sku;                 // 条码
    private String warrantyPeriod;      // 质保期
    private String inventoryIdentifier; // 库存标识
    private String remark;              // 备注
    /**
     * A new instance holds 0 here, which by the listed codes means shown in billing, until
     * setShowOrderType changes it.
     */
    private int showOrderType;          // 是否在开单中显示 (0:显示  1:不显示)
    /**
     * Starts false and changes only through setSelected; no other setter resets it.
     */
    private boolean selected;           // 是否选中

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(String costPrice) {
        this.costPrice = costPrice;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getInventoryQty() {
        return inventoryQty;
    }

    public void setInventoryQty(String inventoryQty) {
        this.inventoryQty = inventoryQty;
    }

    public String getCostTotalAmount() {
        return costTotalAmount;
    }

    public void setCostTotalAmount(String costTotalAmount) {
        this.costTotalAmount = costTotalAmount;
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

    public String getInventoryIdentifier() {
        return inventoryIdentifier;
    }

    public void setInventoryIdentifier(String inventoryIdentifier) {
        this.inventoryIdentifier = inventoryIdentifier;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getShowOrderType() {
        return showOrderType;
    }

    public void setShowOrderType(int showOrderType) {
        this.showOrderType = showOrderType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
