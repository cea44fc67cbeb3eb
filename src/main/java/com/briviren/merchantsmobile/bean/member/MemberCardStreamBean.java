/*
 * One member-card transaction entry: member id, plate, logo, type code, operation time, operator,
 * level name and amount, readable only through getters.
 */
package com.briviren.merchantsmobile.bean.member;

/**
 * 会员卡流水
 */
public class MemberCardStreamBean {
    private String memberId;
    private String logoUrl;
    private String licensePlate;
    /**
     * 1 充值，2 办理
     */
    private int type;
    private String operationTime;
    private String operatorName;
    private String memberLevelName;
    /**
     * A double, unlike the string amounts in the inventory beans, so decimal values carry binary
     * floating-point rounding.
     */
    private double amount;

    public String getMemberId() {
        return memberId;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public int getType() {
        return type;
    }

    public String getOperationTime() {
        return operationTime;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getMemberLevelName() {
        return memberLevelName;
    }

    public double getAmount() {
        return amount;
    }
}
