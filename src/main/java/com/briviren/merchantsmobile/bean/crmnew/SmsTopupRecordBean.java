/*
 * One top-up record with a date, a double amount, an operator name and a string quantity, each
 * passed through a plain getter and setter without checks.
 */
package com.briviren.merchantsmobile.bean.crmnew;

/**
 * @description 短信充值记录
 */
public class SmsTopupRecordBean {

    private String date;
    /**
     * The amount is a double while the quantity is a string, so callers format and parse them
     * differently.
     */
    private double amount;
    private String operationName;
    private String smsQty;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public String getSmsQty() {
        return smsQty;
    }

    public void setSmsQty(String smsQty) {
        this.smsQty = smsQty;
    }
}
