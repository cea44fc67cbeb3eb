/*
 * Business summary with three lists of per-business rows and overall total, cost and profit
 * amounts.
 */
package com.briviren.merchantsmobile.bean.report;

import java.io.Serializable;
import java.util.List;

/**
 * 经营汇总实体
 */
public class BusinessSummaryBean {
    public List<SummaryItem> mainList;
    public List<SummaryItem> memberList;
    public List<SummaryItem> otherList;
    public double totalAmount;
    public double costAmount;
    public double profitAmount;

    /**
     * Only SummaryItem is Serializable; the outer bean is not, so it cannot be written whole
     * through Java serialization.
     */
    public static class SummaryItem implements Serializable {
        public int businessType;
        public String name;//业务名称
        public double income;//业务收入
        public double cost;//业务成本
        public double profit;//业务毛利
        public String businessDate;
    }
}
