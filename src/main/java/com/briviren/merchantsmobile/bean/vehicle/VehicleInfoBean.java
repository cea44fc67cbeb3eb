/*
 * Holds the basic state of one vehicle: plate, id, logo link, order and service status codes, a
 * returned-bill flag, a demo flag, an alert count and an order type. It has accessors only; unset
 * ints read 0 and unset booleans false.
 */
package com.briviren.merchantsmobile.bean.vehicle;

/**
 * 车辆基本信息bean
 */

public class VehicleInfoBean {
    private String carno;//车牌
    private String fid;//车辆Id
    private String logo_url;//品牌logo
    private int billStatus;//订单状态
    private int serviceStatus;//服务状态
    /**
     * Read through isReturnedBill; OrderDetailBean has a public field with the same name.
     */
    private boolean returnedBill;
    private boolean demo;

    /**
     * The initializer repeats Java's default of 0, and the setter accepts any int, negatives
     * included.
     */
    private int alertCount = 0;

    /**
     * An int with no meaning defined here; it reads 0 when unset.
     */
    private int orderType;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getCarno() {
        return carno;
    }

    public void setCarno(String carno) {
        this.carno = carno;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public int getBillStatus() {
        return billStatus;
    }

    public void setBillStatus(int billStatus) {
        this.billStatus = billStatus;
    }

    public int getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(int serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public boolean isReturnedBill() {
        return returnedBill;
    }

    public void setReturnedBill(boolean returnedBill) {
        this.returnedBill = returnedBill;
    }

    public int getAlertCount() {
        return alertCount;
    }

    public void setAlertCount(int alertCount) {
        this.alertCount = alertCount;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public boolean isDemo() {
        return demo;
    }

    public void setDemo(boolean demo) {
        this.demo = demo;
    }
}
