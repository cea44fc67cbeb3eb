/*
 * One employee row in the commission list: person id, name and commission amount, all strings
 * stored and returned unchanged.
 */
package com.briviren.merchantsmobile.bean.kpinew;

/**
 * @title 员工提成item
 * @describe
 */
public class KpiItemBean {

    private String personId;   // 人员id
    private String personName; // 人员名称
    /**
     * Text, so sorting or summing rows requires parsing by the caller.
     */
    private String kpiAmount;  // 提成金额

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

    public String getKpiAmount() {
        return kpiAmount;
    }

    public void setKpiAmount(String kpiAmount) {
        this.kpiAmount = kpiAmount;
    }
}
