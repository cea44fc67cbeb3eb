package com.briviren.merchantsmobile.bean.marketing;

public class MarketingStatisticsDetailItemBean {

    private String itemName;
    private String cliaimTime;//认领时间

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getCliaimTime() {
        return cliaimTime;
    }

    public void setCliaimTime(String cliaimTime) {
        this.cliaimTime = cliaimTime;
    }
}
