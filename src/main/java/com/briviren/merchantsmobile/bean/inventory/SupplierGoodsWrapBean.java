/*
 * Wraps inventory quantity and cost totals together with the list of supplier goods entries.
 */
package com.briviren.merchantsmobile.bean.inventory;

import java.util.List;

/**
 * @title 供应商货商品列表
 * @describe
 */
public class SupplierGoodsWrapBean {

    private String inventoryQty;  //库存数量
    private String inventoryCost; //库存成本
    /**
     * The list is held by reference and stays null until setGoodsList runs. Both totals are
     * strings that nothing here derives from the list.
     */
    private List<SupplierGoodsBean> goodsList; // 商品列表

    public String getInventoryQty() {
        return inventoryQty;
    }

    public void setInventoryQty(String inventoryQty) {
        this.inventoryQty = inventoryQty;
    }

    public String getInventoryCost() {
        return inventoryCost;
    }

    public void setInventoryCost(String inventoryCost) {
        this.inventoryCost = inventoryCost;
    }

    public List<SupplierGoodsBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<SupplierGoodsBean> goodsList) {
        this.goodsList = goodsList;
    }
}
