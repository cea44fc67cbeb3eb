package com.briviren.merchantsmobile.bean.vehicle;

import java.util.List;
import java.io.Serializable;

public class VehicleDetailNewBean implements Serializable {

    private String custId;
    private String carno;
    private String name;
    private String mobilePhone;
    private String carBrandId;
    private String carModel;
    private String logo_url;
    private boolean followupWechat;//微信已关注
    private boolean member;
    private String memberId;
    private String memberLevelName;
    private boolean existTimesCard;
    private String timesCount;//-1表示无限次
    private String carWashCount;//-1表示无限次
    private String balanceAmount;
    private String totalConsumptionAmount;
    private String remindKilometre;
    private int opportunityCount;
    private int alertCount;
    private List<SaleOrderDetailBean> orderList;

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getCarno() {
        return carno;
    }

    public void setCarno(String carno) {
        this.carno = carno;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getCarBrandId() {
        return carBrandId;
    }

    public void setCarBrandId(String carBrandId) {
        this.carBrandId = carBrandId;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public boolean isFollowupWechat() {
        return followupWechat;
    }

    public void setFollowupWechat(boolean followupWechat) {
        this.followupWechat = followupWechat;
    }

    public boolean isMember() {
        return member;
    }

    public void setMember(boolean member) {
        this.member = member;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberLevelName() {
        return memberLevelName;
    }

    public void setMemberLevelName(String memberLevelName) {
        this.memberLevelName = memberLevelName;
    }

    public boolean isExistTimesCard() {
        return existTimesCard;
    }

    public void setExistTimesCard(boolean existTimesCard) {
        this.existTimesCard = existTimesCard;
    }

    public String getTimesCount() {
        return timesCount;
    }

    public void setTimesCount(String timesCount) {
        this.timesCount = timesCount;
    }

    public String getCarWashCount() {
        return carWashCount;
    }

    public void setCarWashCount(String carWashCount) {
        this.carWashCount = carWashCount;
    }

    public String getBalanceAmount() {
        return balanceAmount;
    }

    public void setBalanceAmount(String balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public String getTotalConsumptionAmount() {
        return totalConsumptionAmount;
    }

    public void setTotalConsumptionAmount(String totalConsumptionAmount) {
        this.totalConsumptionAmount = totalConsumptionAmount;
    }

    public String getRemindKilometre() {
        return remindKilometre;
    }

    public void setRemindKilometre(String remindKilometre) {
        this.remindKilometre = remindKilometre;
    }

    public int getOpportunityCount() {
        return opportunityCount;
    }

    public void setOpportunityCount(int opportunityCount) {
        this.opportunityCount = opportunityCount;
    }

    public int getAlertCount() {
        return alertCount;
    }

    public void setAlertCount(int alertCount) {
        this.alertCount = alertCount;
    }

    public List<SaleOrderDetailBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<SaleOrderDetailBean> orderList) {
        this.orderList = orderList;
    }
}
