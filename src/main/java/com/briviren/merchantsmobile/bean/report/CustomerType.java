/*
 * Holds the two string codes that tell ordinary customers apart from members.
 */
package com.briviren.merchantsmobile.bean.report;

/**
 * 客户分析的车主类型
 */
public class CustomerType {
    public static final String CUST = "cus";       //普通客户
    public static final String MEMBER = "mem";     //会员
}
