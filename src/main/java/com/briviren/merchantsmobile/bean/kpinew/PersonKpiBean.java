/*
 * Person id, name and commission amount as three strings, the same shape as KpiItemBean except
 * that the amount field is named amount rather than kpiAmount.
 */
package com.briviren.merchantsmobile.bean.kpinew;

/**
 * @title 人员提成
 * @describe
 */
public class PersonKpiBean {

    private String personId;   // 人员id
    private String personName; // 人员名称
    private String amount;     // 提成金额

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
