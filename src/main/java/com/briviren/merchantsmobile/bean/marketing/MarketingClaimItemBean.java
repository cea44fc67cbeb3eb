/*
 * Mutable holder for one sold item that can be claimed: item id and name, the salesperson's name
 * and id, the sale time kept as text, and a claimed flag. Every accessor is a plain get or set
 * with no checks, so any value, null included, is stored and returned as given.
 */
package com.briviren.merchantsmobile.bean.marketing;

public class MarketingClaimItemBean {
    //项目编号
    private String itemId;
    //项目名
    private String itemName;
    //销售员名
    private String salesMan;
    //销售员ID
    private String salesManId;
    //销售日期
    private String salesTime;
    //是否已认领
    private boolean claimed;

    /**
     * A boolean field already defaults to false, so this assignment only states that a new item
     * always starts unclaimed.
     */
    public MarketingClaimItemBean() {
        claimed = false;
    }


    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getSalesMan() {
        return salesMan;
    }

    public void setSalesMan(String salesMan) {
        this.salesMan = salesMan;
    }

    public String getSalesTime() {
        return salesTime;
    }

    public void setSalesTime(String salesTime) {
        this.salesTime = salesTime;
    }

    public boolean isClaimed() {
        return claimed;
    }

    public void setClaimed(boolean claimed) {
        this.claimed = claimed;
    }

    public String getSalesManId() {
        return salesManId;
    }

    public void setSalesManId(String salesManId) {
        this.salesManId = salesManId;
    }


}
