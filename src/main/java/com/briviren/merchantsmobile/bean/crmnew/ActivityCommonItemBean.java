/*
 * Describes one row of activity distribution detail: a customer's plate, logo URL, name, phone and
 * forwarded quantity, with a plain getter and setter for each.
 */
package com.briviren.merchantsmobile.bean.crmnew;

/**
 * @description 活动发放明细
 */
public class ActivityCommonItemBean {

    /**
     * Public per-instance field starting at 1 (0 for a title row, 1 for a content row, per its
     * note). It is separate from the private type field below, which has its own accessors and
     * reads 0 until set.
     */
    public int TYPE = 1; //类型：0标题，1内容
    private int type;
    private String licensePlate;
    private String logoUrl;
    private String customerName;
    private String mobilePhone;
    private String transmitQty;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getTransmitQty() {
        return transmitQty;
    }

    public void setTransmitQty(String transmitQty) {
        this.transmitQty = transmitQty;
    }
}
