/*
 * Sort keys held as compile-time String constants. Callers inline these values, so changing one
 * requires recompiling the callers.
 */
package com.briviren.merchantsmobile.bean.report;

/**
 * 会员分析的排序类型
 */
public class MemberType {
    public static final String TOTAL_COUNT = "totalCount";
    public static final String TOTAL_BALANCE = "totalBalance";
    public static final String VERIFI_COUNT = "verifiCount";
    public static final String VERIFI_AMOUNT = "verifiAmount";

}
