/*
 * Holds one customer reminder: its dates and day count, the customer and vehicle, the service or
 * goods it concerns, and int codes for type and status.
 */
package com.briviren.merchantsmobile.bean.customer;

public class AlertBean {
    public String alertDate;
    public String alertId;

    public int days;
    public int type; //  1 保养提醒，2普通提醒
    public int status; // 1未提醒，2已提醒
    public String customerName;
    public String logo_url;
    public String phone;
    public String date;
    public String licensePlate;
    public String serviceName;

    public String goodsId; // 0 表明为空
    public boolean custom;
    public String goodsName;
}
