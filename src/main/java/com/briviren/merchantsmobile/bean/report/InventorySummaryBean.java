/*
 * Inventory summary with in, out and current lists plus stored totals. The outer class and the
 * item class are both Serializable, so both levels support Java serialization.
 */
package com.briviren.merchantsmobile.bean.report;

import java.io.Serializable;
import java.util.List;

/**
 * 进销存统计实体
 */
public class InventorySummaryBean implements Serializable {

    public List<DataItem> inList;
    public List<DataItem> outList;
    public List<DataItem> curList;
    public double totalInAmount;
    public double totalOutAmount;
    public double totalCurAmount;
    public double totalCurCount;

    public static class DataItem implements Serializable {
        public int inventoryType;
        //1入库：进货入库、盘点入库
        //2出库：领料出库 、销售出库、盘点出库
        //3库存结余：现有
        public String name;
        public double count;
        public double amount;
    }
}
