/*
 * Holds an opportunity's full detail: its content pieces, creator, times and status, plus the list
 * of follow-up records.
 */
package com.briviren.merchantsmobile.bean.customer;

import java.util.List;

public class OpportunityDetailBean {
    public List<OpportunityContentBean> contentList;
    public String createPersonName;
    public String createTime;
    public int status;
    public String alertTime;
    public List<OpportunityRecordBean> followedRecordList;
}
