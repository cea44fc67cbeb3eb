/*
 * Carries one goods line of a KPI detail: goods name, license plate, business time, KPI amount and
 * remark. All of them are Strings with plain getters and setters.
 */
package com.briviren.merchantsmobile.bean.kpinew;

public class KpiGoodsDetailItemBean {
    private String goodsName;
    private String licensePlate;
    private String bizTime;
    /**
     * kpiAmount is text, not a number, so any formatting or summing happens in the caller, and a
     * null value stays null.
     */
    private String kpiAmount;
    private String remark;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public String getBizTime() {
        return bizTime;
    }

    public void setBizTime(String bizTime) {
        this.bizTime = bizTime;
    }

    public String getKpiAmount() {
        return kpiAmount;
    }

    public void setKpiAmount(String kpiAmount) {
        this.kpiAmount = kpiAmount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
