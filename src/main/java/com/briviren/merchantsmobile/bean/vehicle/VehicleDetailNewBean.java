/*
 * Describes one vehicle and its owner for display: identity and contact, membership and card
 * balances, reminder counts, and the vehicle's sale orders as nested SaleOrderDetailBean objects.
 * Every field has a getter and none has a setter, so values stay null, false or 0 unless something
 * fills them by reflection.
 */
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
    /**
     * These counts are text, so the -1 sentinel is the string "-1" and must be compared as a
     * string or parsed first.
     */
    private String timesCount;//-1表示无限次
    private String carWashCount;//-1表示无限次
    /**
     * Money values are strings, so parse them before doing arithmetic.
     */
    private String balanceAmount;
    private String totalConsumptionAmount;
    private String remindKilometre;
    private int opportunityCount;
    private int alertCount;
    /**
     * Serializing this bean writes every nested order together with its own lists, so the whole
     * object graph must be serializable.
     */
    private List<SaleOrderDetailBean> orderList;

    public String getCustId() {
        return custId;
    }

    public String getCarno() {
        return carno;
    }

    public String getName() {
        return name;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getCarBrandId() {
        return carBrandId;
    }

    public String getCarModel() {
        return carModel;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public boolean isFollowupWechat() {
        return followupWechat;
    }

    public boolean isMember() {
        return member;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMemberLevelName() {
        return memberLevelName;
    }

    public boolean isExistTimesCard() {
        return existTimesCard;
    }

    public String getTimesCount() {
        return timesCount;
    }

    public String getCarWashCount() {
        return carWashCount;
    }

    public String getBalanceAmount() {
        return balanceAmount;
    }

    public String getTotalConsumptionAmount() {
        return totalConsumptionAmount;
    }

    public String getRemindKilometre() {
        return remindKilometre;
    }

    public int getOpportunityCount() {
        return opportunityCount;
    }

    public int getAlertCount() {
        return alertCount;
    }

    /**
     * Returns the stored list itself, or null if it was never filled.
     */
    public List<SaleOrderDetailBean> getOrderList() {
        return orderList;
    }
}
