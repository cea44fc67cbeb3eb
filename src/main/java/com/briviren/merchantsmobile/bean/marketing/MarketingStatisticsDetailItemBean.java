/*
 * Read-only pair of an item name and its cliaimTime string, exposed only through getters.
 */
package com.briviren.merchantsmobile.bean.marketing;

public class MarketingStatisticsDetailItemBean {

    private String itemName;
    private String cliaimTime;//认领时间

    public String getItemName() {
        return itemName;
    }

    public String getCliaimTime() {
        return cliaimTime;
    }
}
