/*
 * Customer summary with overall counts and per-category DataItem rows that carry the same four
 * counters. The outer totals are stored fields, not sums computed from the list.
 */
package com.briviren.merchantsmobile.bean.report;

import java.util.List;

/**
 * 客户分析->基础汇总实体
 */
public class CustomerSummaryBean {
    public List<DataItem> list;
    public int wechatTotalCount;
    public int wechatIncreateCount;
    public int totalCount;
    public int increaseCount;


    public static class DataItem {
        public String name;
        public String customerType;
        public int wechatTotalCount;
        public int wechatIncreateCount;
        public int totalCount;
        public int increaseCount;
    }
}
