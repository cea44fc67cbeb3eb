/*
 * Inventory in/out detail row. Quantity and amount are doubles, so fractional quantities can be
 * represented.
 */
package com.briviren.merchantsmobile.bean.report;

/**
 * 进出库统计明细实体
 */
public class InventoryIOSummaryDetailBean {
    public String number;
    public String carNo;
    public String time;
    public double qty;
    public double amount;
    public String remark;
    public String orderId;
    public String createId;

    public boolean existDetail;
}
