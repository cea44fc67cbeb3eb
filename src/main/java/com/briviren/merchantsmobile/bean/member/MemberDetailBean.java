/*
 * Combines a member's card details with a list of times-card details. Both types come from the vip
 * package. The list uses the fully qualified vip TimesCardDetailBean, which is a different class
 * from the TimesCardDetailBean in this member package, so the two cannot be swapped here.
 */
package com.briviren.merchantsmobile.bean.member;

import com.briviren.merchantsmobile.bean.vip.MemberCardDetailBean;

import java.util.List;

/**
 * 会员详情
 */

public class MemberDetailBean {

    /**
     * 会员信息
     */
    private MemberCardDetailBean vipDetail;

    /**
     * 次卡详情列表
     */
    private List<com.briviren.merchantsmobile.bean.vip.TimesCardDetailBean> timesDetailList;

    public MemberCardDetailBean getVipDetail() {
        return vipDetail;
    }

    public void setVipDetail(MemberCardDetailBean vipDetail) {
        this.vipDetail = vipDetail;
    }

    public List<com.briviren.merchantsmobile.bean.vip.TimesCardDetailBean> getTimesDetailList() {
        return timesDetailList;
    }

    public void setTimesDetailList(List<com.briviren.merchantsmobile.bean.vip.TimesCardDetailBean> timesDetailList) {
        this.timesDetailList = timesDetailList;
    }

}
