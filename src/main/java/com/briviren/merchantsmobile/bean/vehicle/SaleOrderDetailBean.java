/*
 * Carries one sale order's detail: customer and vehicle, billing status and amounts, quality-check
 * info, reminder and follow-up visit settings, line items and photo URL lists. Callers read it
 * through getters. Only some fields can be changed through setters: the order ID, open time,
 * phone, plate, member flag, two of the amounts, the alert and visit settings, the item list and
 * the before and after photo lists. The other fields keep whatever they were filled with. Because
 * the class is Serializable, it can be written whole, including its lists.
 */
package com.briviren.merchantsmobile.bean.vehicle;

import java.util.List;
import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding or
 * removing fields makes copies serialized earlier unreadable.
 */
public class SaleOrderDetailBean implements Serializable {

    private String orderId;
    private String keyCard;//钥匙卡号
    private String openSaleTime;//接车时间
    /**
     * An int left unset reads 0, which is none of the codes listed here.
     */
    private int billStatus;//10挂单中 20已买单 30已提车
    private String orderGoodsDesc;
    private String name;
    private String mobilePhone;
    private String carno;
    private String carBrandId;
    private String logo_url;
    private boolean member;
    private boolean returnedBill;//退货单
    private boolean orderQC;//整单已质检
    private boolean qcavailabe;
    private String qcServiceId;
    private String qcServiceName;
    private String qcDate;
    /**
     * Amounts are kept as text, so any sum or comparison must parse them first; null means no
     * value was supplied.
     */
    private String totalAmount;//合计
    private String fullAmount;//全额
    private String disAmount;//折扣金额
    private String totalCount;
    private int alertType;
    private int alertMonth;
    /**
     * Unset int fields default to 0, not -1, so a status that was never filled reads 0.
     */
    private int alertStatus;//-1表示未设置
    private String alertContent;
    private int visitType;
    private int visitDay;
    private int visitStatus;//-1表示未设置
    /**
     * Serializing the bean also writes each item, so every element must be serializable or writing
     * fails with NotSerializableException.
     */
    private List<VehicleDetailItem> details;
    private List<String> vcheckList;//车况照片
    private List<String> cBeforeList;//施工前照片
    private List<String> cAfterList;//施工后照片

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getKeyCard() {
        return keyCard;
    }

    public String getOpenSaleTime() {
        return openSaleTime;
    }

    public void setOpenSaleTime(String openSaleTime) {
        this.openSaleTime = openSaleTime;
    }

    public int getBillStatus() {
        return billStatus;
    }

    public String getOrderGoodsDesc() {
        return orderGoodsDesc;
    }

    public String getName() {
        return name;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getCarno() {
        return carno;
    }

    public void setCarno(String carno) {
        this.carno = carno;
    }

    public String getCarBrandId() {
        return carBrandId;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public boolean isMember() {
        return member;
    }

    public void setMember(boolean member) {
        this.member = member;
    }

    public boolean isReturnedBill() {
        return returnedBill;
    }

    public boolean isOrderQC() {
        return orderQC;
    }

    public boolean isQcavailabe() {
        return qcavailabe;
    }

    public String getQcServiceId() {
        return qcServiceId;
    }

    public String getQcServiceName() {
        return qcServiceName;
    }

    public String getQcDate() {
        return qcDate;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getFullAmount() {
        return fullAmount;
    }

    public void setFullAmount(String fullAmount) {
        this.fullAmount = fullAmount;
    }

    public String getDisAmount() {
        return disAmount;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public int getAlertType() {
        return alertType;
    }

    public void setAlertType(int alertType) {
        this.alertType = alertType;
    }

    public int getAlertMonth() {
        return alertMonth;
    }

    public void setAlertMonth(int alertMonth) {
        this.alertMonth = alertMonth;
    }

    public int getAlertStatus() {
        return alertStatus;
    }

    public void setAlertStatus(int alertStatus) {
        this.alertStatus = alertStatus;
    }

    public String getAlertContent() {
        return alertContent;
    }

    public int getVisitType() {
        return visitType;
    }

    public void setVisitType(int visitType) {
        this.visitType = visitType;
    }

    public int getVisitDay() {
        return visitDay;
    }

    public void setVisitDay(int visitDay) {
        this.visitDay = visitDay;
    }

    public int getVisitStatus() {
        return visitStatus;
    }

    public void setVisitStatus(int visitStatus) {
        this.visitStatus = visitStatus;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this bean; it
     * is null if never set.
     */
    public List<VehicleDetailItem> getDetails() {
        return details;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through here.
     */
    public void setDetails(List<VehicleDetailItem> details) {
        this.details = details;
    }

    /**
     * This list has no setter, so it keeps whatever it was filled with, possibly null.
     */
    public List<String> getVcheckList() {
        return vcheckList;
    }

    public List<String> getcBeforeList() {
        return cBeforeList;
    }

    public void setcBeforeList(List<String> cBeforeList) {
        this.cBeforeList = cBeforeList;
    }

    public List<String> getcAfterList() {
        return cAfterList;
    }

    public void setcAfterList(List<String> cAfterList) {
        this.cAfterList = cAfterList;
    }
}
