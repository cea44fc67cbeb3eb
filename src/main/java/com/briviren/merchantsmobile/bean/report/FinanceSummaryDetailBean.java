/*
 * Finance detail row: date, number, business type, plate, order id, amount, quantity and an
 * existDetail flag.
 */
package com.briviren.merchantsmobile.bean.report;

/**
 * 财务收支详情实体
 */
public class FinanceSummaryDetailBean {
    public String date;
    public String number;
    public String bizType;
    public String licensePlate;
    public String orderId;
    public double amount;
    public int qty;
    public boolean existDetail;
}
