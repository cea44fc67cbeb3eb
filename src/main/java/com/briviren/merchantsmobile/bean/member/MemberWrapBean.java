/*
 * Read-only page of MemberBean entries; totalCount is held apart from the list, so it can differ
 * from memberList.size().
 */
package com.briviren.merchantsmobile.bean.member;

import java.util.List;

/**
 * 会员列表（一页）及会员总数
 */
public class MemberWrapBean {
    private int totalCount;
    private List<MemberBean> memberList;

    public int getTotalCount() {
        return totalCount;
    }

    public List<MemberBean> getMemberList() {
        return memberList;
    }
}
