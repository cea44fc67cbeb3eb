/*
 * Holds one package offer as three strings (quantity, amount and full amount), each with a plain
 * getter and setter; any numeric parsing is left to callers.
 */
package com.briviren.merchantsmobile.bean.crmnew;

/**
 * @description 短信套餐
 */
public class DiscountPackageBean {

    private String qty;
    private String amount;
    private String fullAmount;

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getFullAmount() {
        return fullAmount;
    }

    public void setFullAmount(String fullAmount) {
        this.fullAmount = fullAmount;
    }
}
