/*
 * Holds one supplier settlement record: order number, time, settled amount and operator, each a
 * string with a getter and setter.
 */
package com.briviren.merchantsmobile.bean.inventory;

/**
 * @title 供应商结算明细 实体
 * @describe
 */
public class SupplierBalanceBean {

    /**
     * All four fields start null and setters store values unchecked, so a reader sees null for
     * anything not yet set.
     */
    private String number;        //_订单编号
    private String bizTime;       //时间
    /**
     * The amount is text, so formatting or summing it needs parsing first.
     */
    private String balanceAmount; //结算_金额
    private String operatePerson; // 操作人员

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getBizTime() {
        return bizTime;
    }

    public void setBizTime(String bizTime) {
        this.bizTime = bizTime;
    }

    public String getBalanceAmount() {
        return balanceAmount;
    }

    public void setBalanceAmount(String balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public String getOperatePerson() {
        return operatePerson;
    }

    public void setOperatePerson(String operatePerson) {
        this.operatePerson = operatePerson;
    }
}
