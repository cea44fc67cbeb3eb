/*
 * Carries a member's stored-value card details along with its consume, top-up and adjustment
 * histories as three lists of nested records. All fields are public and assigned directly; unset
 * lists stay null and unset numbers read 0. The nested AdjBean is a separate type from the
 * top-level AdjBean in the same package. Inside this class, the simple name AdjBean resolves to
 * the nested type.
 */
package com.briviren.merchantsmobile.bean.vip;

import java.io.Serializable;
import java.util.List;

/**
 * 会员储值卡详情
 */
public class MemberCardDetailBean implements Serializable {
    public String memberId;
    /**
     * 会员级别
     */
    public String vipCardName;
    public String vipCardNo;
    /**
     * 10.正常；20.冻结；30.退卡；40.协议终止
     */
    public int status;
    /**
     * 余额
     */
    public double leftAmount;
    /**
     * 赠送余额
     */
    public double giftAmount;
    /**
     * 累计消费
     */
    public double cosumeAmount;
    /**
     * 累计充值
     */
    public double fillAmount;
    /**
     * 套餐卡余额
     */
    public double timesCardAmount;
    public List<ConsumeBean> consumeList;
    public List<FillBean> fillList;
    public List<AdjBean> adjList;

    /**
     * 消费记录
     */
    public static class ConsumeBean implements Serializable {
        public String orderId;
        public String orderNo;
        public String licensePlate;
        public String projectName;
        /**
         * 10 挂单中，20 已结算，30 已提车，40 已取消
         */
        public int billStatus;
        /**
         * Amounts are doubles, so sums across records can pick up binary rounding error.
         */
        public double amount;
        public String time;
    }

    /**
     * 充值记录
     */
    public static class FillBean implements Serializable {
        public String tyepName;
        public double fillAmount;
        public double giftAmount;
        public String time;
    }

    /**
     * 调整记录
     */
    public static class AdjBean implements Serializable {
        public String adjContent;
        public String adjReason;
        public String time;
        public String adjPersonName;
    }
}
