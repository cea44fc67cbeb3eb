/*
 * One follow-up record: its status, creator, time and content pieces.
 */
package com.briviren.merchantsmobile.bean.customer;

import java.util.List;

public class OpportunityRecordBean {
    public int status = -1 ; // -1 初始化状态
    public String createPersonName;
    public String createTime;
    public List<OpportunityContentBean> contentList;

    /**
     * The list prints through its own toString, which calls each OpportunityContentBean's
     * toString; a null list prints as null.
     */
    @Override
    public String toString() {
        return "OpportunityRecordBean{" +
                "status=" + status +
                ", createPersonName='" + createPersonName + '\'' +
                ", createTime='" + createTime + '\'' +
                ", contentList=" + contentList +
                '}';
    }
}
