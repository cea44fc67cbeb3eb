/*
 * Member summary with overall and new member counts, totals and five lists. MemberIncome rows fill
 * the type and grade lists, MemberCardReport rows fill the times and balance lists, and
 * MemberVerify rows fill the verify list.
 */
package com.briviren.merchantsmobile.bean.report;

import java.io.Serializable;
import java.util.List;

/**
 * 会员汇总实体
 */
public class MemberSummaryBean {
    public int totalCount;
    public int increaseCount;
    public List<MemberIncome> memberTypeList;
    public List<MemberIncome> memberGradeList;
    public List<MemberCardReport> memberTimesList;
    public List<MemberCardReport> memberBalanceList;
    public List<MemberVerify> memberVerifyList;
    /**
     * totalAmount and income are stored values, not sums over the lists.
     */
    public double totalAmount;
    public double income;


    /**
     * The nested row classes are Serializable, but the outer summary is not.
     */
    public static class MemberVerify implements Serializable {
        public int count;
        public double amount;
        public String name;
        public String memberType;
    }

    public static class MemberIncome implements Serializable {
        public String memberType;
        public int count;
        public double amount;
        public String name;
        public String memberLevelId;
    }

    public static class MemberCardReport implements Serializable {
        public String memberType;// 会员卡Id
        public String timesCardId;// 充次卡Id
        public String name; //卡名
        public double verify; //时间段之前的 预消费
        public double balance; //时间段 结束前 的 余额
        public double income; //时间段时间段 收款
    }
}
