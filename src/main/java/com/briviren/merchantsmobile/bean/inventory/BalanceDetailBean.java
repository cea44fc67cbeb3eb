/*
 * Detail of one settlement with a supplier. Amounts, time, number, operator and settlement method
 * are strings, alongside the BalanceItemBean documents the settlement covers. All values pass
 * through plain getters and setters, so parsing amounts and reading payType is up to callers.
 */
package com.briviren.merchantsmobile.bean.inventory;

import java.util.List;

/**
 * @title 结算详情
 * @describe
 */
public class BalanceDetailBean {

    /**
     * Amounts are strings, so a sum such as "100.00" settled plus "50.00" paid only gives 150
     * after both are parsed.
     */
    private String payAmount;                  // 结算金额
    private String supplierName;               // 供应商名称
    private String totalAmount;                // 采购总额
    private String balanceAmount;              // 已结金额
    private String bizTime;                    // 结算时间
    private String number;                     // 单号
    private String operatePerson;              // 操作人
    /**
     * Kept as a string here, while SupplierDetailBean keeps its settlement method as an int. A
     * caller checking for cash therefore compares with "1" here and with 1 there.
     */
    private String payType;                    // 结算方式 (1:现结  其他:账期结)
    private List<BalanceItemBean> balanceList; // 结算单据列表

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getBalanceAmount() {
        return balanceAmount;
    }

    public void setBalanceAmount(String balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public String getBizTime() {
        return bizTime;
    }

    public void setBizTime(String bizTime) {
        this.bizTime = bizTime;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getOperatePerson() {
        return operatePerson;
    }

    public void setOperatePerson(String operatePerson) {
        this.operatePerson = operatePerson;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public List<BalanceItemBean> getBalanceList() {
        return balanceList;
    }

    public void setBalanceList(List<BalanceItemBean> balanceList) {
        this.balanceList = balanceList;
    }
}
