/*
 * Flat row of other-income detail, holding order, supplier, service type, several times kept as
 * Strings, amounts as doubles, a quantity and an existDetail flag.
 */
package com.briviren.merchantsmobile.bean.report;

/**
 * 其他收入汇总明细实体
 */
public class BusinessOtherDetailBean {
    public String orderId;
    public String supplierName;
    public String serviceType;
    public String bizTime;
    public String licensePlate;
    public String drawTime;
    public double djAmount;
    public double drawMoney;
    public String payedType;
    public String openTime;
    public String withdrawTime;
    public String operPerson;
    public String drawPerson;
    public String number;
    public double balanceAmount;
    public int qty;
    public boolean existDetail;
}
