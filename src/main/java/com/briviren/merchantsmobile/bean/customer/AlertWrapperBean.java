/*
 * Wraps a list of AlertItemBean entries with totalCount. The count is kept separately from the
 * list and is never checked against its size.
 */
package com.briviren.merchantsmobile.bean.customer;

import java.util.List;

public class AlertWrapperBean {

    private List<AlertItemBean> alertList;
    private int totalCount;

    public List<AlertItemBean> getAlertList() {
        return alertList;
    }

    public void setAlertList(List<AlertItemBean> alertList) {
        this.alertList = alertList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
