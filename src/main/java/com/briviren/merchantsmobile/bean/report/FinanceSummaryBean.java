/*
 * Finance summary: a type list plus pay-method lists split into main, first and second, all built
 * from one DataItem shape that holds both pay and income.
 */
package com.briviren.merchantsmobile.bean.report;

import java.util.List;

/**
 * 财务收支->基础汇总实体
 */
public class FinanceSummaryBean {
    public PayMethodBean payMethod;
    public List<DataItem> typeList;


    public static class PayMethodBean {
        public List<DataItem> mainList;
        public List<DataItem> firstList;
        public List<DataItem> secondList;
    }

    public static class DataItem {
        public double pay;
        public String name;
        public double income;
        public String financeType;
        public String status;
    }
}
