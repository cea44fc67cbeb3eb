/*
 * Holds the overall commission total with the per-employee KpiItemBean list; the total is set on
 * its own and is never recomputed from the list here.
 */
package com.briviren.merchantsmobile.bean.kpinew;

import java.util.List;

/**
 * @title 员工提成列表
 * @describe
 */
public class KpiWrapBean {

    private String totalAmount;        // 提成总额
    private List<KpiItemBean> kpiList; // 员工提成列表

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public List<KpiItemBean> getKpiList() {
        return kpiList;
    }

    public void setKpiList(List<KpiItemBean> kpiList) {
        this.kpiList = kpiList;
    }
}
