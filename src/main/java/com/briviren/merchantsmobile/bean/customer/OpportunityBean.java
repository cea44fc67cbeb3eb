/*
 * Pairs a list of OpportunityItemBean entries with a separate totalCount. The count is neither
 * derived from nor checked against the list, which stays null until set.
 */
package com.briviren.merchantsmobile.bean.customer;

import java.util.List;

public class OpportunityBean {

    private List<OpportunityItemBean> opportunityList;
    private int totalCount;

    public List<OpportunityItemBean> getOpportunityList() {
        return opportunityList;
    }

    public void setOpportunityList(List<OpportunityItemBean> opportunityList) {
        this.opportunityList = opportunityList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
