/*
 * Holds one service record as six text values read through getters; with no constructor or
 * setters, each field stays null unless something fills it by reflection.
 */
package com.briviren.merchantsmobile.bean.saleorder;

public class ServiceRecordBean {
    private String goodsName;
    private String amount;
    private String shopName;
    /**
     * Kilometer is text, so numeric comparison needs parsing first.
     */
    private String kilometer;
    private String serviceType;
    private String serviceDate;

    public String getGoodsName() {
        return goodsName;
    }

    public String getAmount() {
        return amount;
    }

    public String getShopName() {
        return shopName;
    }

    public String getKilometer() {
        return kilometer;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getServiceDate() {
        return serviceDate;
    }
}
