/*
 * Pairs a total count with a list of per-category customer statistics, each row giving counts,
 * proportions and a loss amount.
 */
package com.briviren.merchantsmobile.bean.crm;

import java.util.List;

public class CrmStatisticsBean {

    public int totalCount;
    public List<ListBean> list;

    /**
     * One category row: the counts are ints, while the proportions and the loss amount are
     * doubles.
     */
    public static class ListBean {

        public String categoryId;
        public String categoryName;
        public String fid;
        public double lossAmount;
        public int memberCount;
        public String remark;
        public int sixCount;
        public double sixProportion;
        public int thrCount;
        public double thrProportion;
        public int highPaymentCustomerCount; // 潜在高消费客户
    }
}
