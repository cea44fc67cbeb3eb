/*
 * Read-only consumption record: goodName, amount, saleName, workName, checkName, shop name and
 * balance time, all strings exposed only through getters, so fields are assigned only by
 * reflection or deserialization.
 */
package com.briviren.merchantsmobile.bean.saleorder;

public class ConsumptionRecordItemBean {
    private String goodName;
    private String amount;
    private String saleName;
    private String workName;
    private String checkName;
    private String shopName;
    private String balanceTime;

    public String getGoodName() {
        return goodName;
    }

    public String getAmount() {
        return amount;
    }

    public String getSaleName() {
        return saleName;
    }

    public String getWorkName() {
        return workName;
    }

    public String getCheckName() {
        return checkName;
    }

    public String getShopName() {
        return shopName;
    }

    public String getBalanceTime() {
        return balanceTime;
    }
}
