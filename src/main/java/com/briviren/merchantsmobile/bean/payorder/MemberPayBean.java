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

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public double getBalanceAmount() {
        return balanceAmount;
    }

    public void setBalanceAmount(double balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public List<PrePayListBean> getTimescardList() {
        return timescardList;
    }

    public void setTimescardList(List<PrePayListBean> timescardList) {
        this.timescardList = timescardList;
    }
}
