/*
 * Holds a customer's summary in serializable form: name, phone, plate, last visit time,
 * consumption count and amount, and member and WeChat flags.
 */
package com.briviren.merchantsmobile.bean.crm;

import java.io.Serializable;

public class CustomerInfoBean implements Serializable{

    public String logoUrl;
    public String customerName;
    public String customerPhone;
    public String lastTime;
    public int consumptionCount;
    public double consumptionAmount;
    public String licensePlate;
    public boolean member;
    public boolean wechat;
}
