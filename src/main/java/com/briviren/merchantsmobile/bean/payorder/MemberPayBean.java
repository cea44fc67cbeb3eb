/*
 * Read-only member payment info: member id and name, balance as a double, and PrePayListBean
 * entries held in timescardList.
 */
package com.briviren.merchantsmobile.bean.payorder;

import java.util.List;

public class MemberPayBean {
    private String memberId;
    private String memberName;
    private double balanceAmount;
    private List<PrePayListBean> timescardList;

    public String getMemberId() {
        return memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public double getBalanceAmount() {
        return balanceAmount;
    }

    public List<PrePayListBean> getTimescardList() {
        return timescardList;
    }
}
