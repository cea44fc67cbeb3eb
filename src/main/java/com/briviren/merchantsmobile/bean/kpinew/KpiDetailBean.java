/*
 * Holds a KPI detail result: a total amount kept as a String and three lists of KpiDetailItemBean
 * for check, sale and member entries. Each list is stored by reference with no checks.
 */
package com.briviren.merchantsmobile.bean.kpinew;

import java.util.List;

public class KpiDetailBean {
    /**
     * The total is text, so a caller must parse it before summing or comparing it. Nothing here
     * derives it from the lists.
     */
    private String totalAmount;
    private List<KpiDetailItemBean> checkList;
    private List<KpiDetailItemBean> saleList;
    private List<KpiDetailItemBean> memberList;

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public List<KpiDetailItemBean> getCheckList() {
        return checkList;
    }

    public void setCheckList(List<KpiDetailItemBean> checkList) {
        this.checkList = checkList;
    }

    public List<KpiDetailItemBean> getSaleList() {
        return saleList;
    }

    public void setSaleList(List<KpiDetailItemBean> saleList) {
        this.saleList = saleList;
    }

    public List<KpiDetailItemBean> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<KpiDetailItemBean> memberList) {
        this.memberList = memberList;
    }
}
