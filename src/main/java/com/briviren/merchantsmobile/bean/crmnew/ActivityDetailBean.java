/*
 * Summarises one activity: its start and end dates, totals for coupons sent, used and forwarded,
 * the count of new customers gained, and the CouponBean entries attached to it. Every value passes
 * through its getter and setter unchanged. Counts and dates stay strings, so any arithmetic or
 * date handling happens in the caller.
 */
package com.briviren.merchantsmobile.bean.crmnew;

import java.util.List;

/**
 * @description 活动详情
 */
public class ActivityDetailBean {

    private String startDate;
    private String endDate;
    private String sendTotalQty;
    private String usedTotalQty;
    private String transmitTotalQty;
    private String newCustomerIncreateQty;
    /**
     * Stored and returned as the same reference, so changes made through the returned list show up
     * in this bean. It stays null until set.
     */
    private List<CouponBean> couponList;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getSendTotalQty() {
        return sendTotalQty;
    }

    public void setSendTotalQty(String sendTotalQty) {
        this.sendTotalQty = sendTotalQty;
    }

    public String getUsedTotalQty() {
        return usedTotalQty;
    }

    public void setUsedTotalQty(String usedTotalQty) {
        this.usedTotalQty = usedTotalQty;
    }

    public String getTransmitTotalQty() {
        return transmitTotalQty;
    }

    public void setTransmitTotalQty(String transmitTotalQty) {
        this.transmitTotalQty = transmitTotalQty;
    }

    public String getNewCustomerIncreateQty() {
        return newCustomerIncreateQty;
    }

    public void setNewCustomerIncreateQty(String newCustomerIncreateQty) {
        this.newCustomerIncreateQty = newCustomerIncreateQty;
    }

    public List<CouponBean> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<CouponBean> couponList) {
        this.couponList = couponList;
    }
}
