/*
 * Summary of inventory flow: in, out and stock totals as strings, plus the list of
 * InventoryFlowItemBean entries, which is null until set.
 */
package com.briviren.merchantsmobile.bean.inventory;

import java.util.List;

/**
 * @title 库存流水
 * @describe
 */
public class InventoryFlowBean {

    /**
     * The three totals are stored as given and never computed from itemList or from each other.
     * For example, in 500 and out 200 do not force a total of 300 here.
     */
    private String totalInAmount;                 // 入库总额
    private String totalOutAmount;                // 出库总额
    private String totalAmount;                   // 库存总额
    private List<InventoryFlowItemBean> itemList; // 流水列表

    public String getTotalInAmount() {
        return totalInAmount;
    }

    public void setTotalInAmount(String totalInAmount) {
        this.totalInAmount = totalInAmount;
    }

    public String getTotalOutAmount() {
        return totalOutAmount;
    }

    public void setTotalOutAmount(String totalOutAmount) {
        this.totalOutAmount = totalOutAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public List<InventoryFlowItemBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<InventoryFlowItemBean> itemList) {
        this.itemList = itemList;
    }
}
