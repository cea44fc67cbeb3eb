/*
 * Holds one consumption record: a shop name, a balance time, a total amount, a kilometre reading
 * and the item list for that record. It has accessors only and no logic, and the getter hands back
 * the stored list itself.
 */
package com.briviren.merchantsmobile.bean.saleorder;

import java.util.List;

public class ConsumptionRecord_2Bean {
    private String shopName;
    private String balanceTime;
    /**
     * Kept as text, not a number, so a sum across records has to parse each value first.
     */
    private String totalAmount;
    /**
     * A plain int, so a record whose value was never set reads 0 rather than null.
     */
    private int kilometre;
    private List<ConsumptionRecordItemBean> consumptionItemList;

    public List<ConsumptionRecordItemBean> getConsumptionItemList() {
        return consumptionItemList;
    }

    public void setConsumptionItemList(List<ConsumptionRecordItemBean> consumptionItemList) {
        this.consumptionItemList = consumptionItemList;
    }

    public String getBalanceTime() {
        return balanceTime;
    }

    public void setBalanceTime(String balanceTime) {
        this.balanceTime = balanceTime;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public int getKilometre() {
        return kilometre;
    }

    public void setKilometre(int kilometre) {
        this.kilometre = kilometre;
    }
}
