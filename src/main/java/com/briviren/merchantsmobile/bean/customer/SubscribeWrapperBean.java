/*
 * Holds a list of SubscribeItemBean entries and a separate totalCount, each with a plain getter
 * and setter; neither is checked against the other.
 */
package com.briviren.merchantsmobile.bean.customer;

import java.util.List;

public class SubscribeWrapperBean {

    private List<SubscribeItemBean> subscribeList;
    private int totalCount;

    public List<SubscribeItemBean> getSubscribeList() {
        return subscribeList;
    }

    public void setSubscribeList(List<SubscribeItemBean> subscribeList) {
        this.subscribeList = subscribeList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
