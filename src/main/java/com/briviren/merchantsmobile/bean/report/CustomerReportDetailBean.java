/*
 * Flat row of customer detail: owner, vehicle identifiers, entry mileage as a String, card type,
 * time, amount, order id, type and an existDetail flag.
 */
package com.briviren.merchantsmobile.bean.report;

/**
 * 客户分析->客户明细实体
 */
public class CustomerReportDetailBean {
    public String name;
    public String carNo;
    public String vin;
    public String carModel;
    public String engineNumber;
    public String enterKilometre;
    public String cardType;
    public String time;
    public double amount;
    public String orderId;
    public String type;
    public boolean existDetail;
}
