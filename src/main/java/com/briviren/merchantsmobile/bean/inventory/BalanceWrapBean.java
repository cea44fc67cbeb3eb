/*
 * Groups one supplier's name and total pending amount with the list of items awaiting settlement,
 * all reached through plain getters and setters.
 */
package com.briviren.merchantsmobile.bean.inventory;

import java.util.List;

/**
 * @title 待结算商品列表
 * @describe
 */
public class BalanceWrapBean {

    private String supplierName;  //供应商名称
    private String totalAmount;   //总待付 金额
    /**
     * The list is stored and returned as the same reference, so it is null until set and changes
     * made through either side show up in the other.
     */
    private List<BalanceItemBean> balanceList; //商品列表

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public List<BalanceItemBean> getBalanceList() {
        return balanceList;
    }

    public void setBalanceList(List<BalanceItemBean> balanceList) {
        this.balanceList = balanceList;
    }
}
