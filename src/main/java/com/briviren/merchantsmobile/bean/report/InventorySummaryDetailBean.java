/*
 * Inventory detail row for one part.
 */
package com.briviren.merchantsmobile.bean.report;

/**
 * 进销存统计明细实体
 */
public class InventorySummaryDetailBean {
    public String pjNumber;// 配件编码
    public String goodsName;//配件名称
    public String zhibaoqi;// 保质期
    public String stockPosition;
    public String goodsModel;
    public String supplierName;
    public String time;
    public double qty; //-----进库
    /**
     * The class does not compute purAmount. Under its formula, purPrice 12.5 with qty 4 gives
     * 50.0, and double arithmetic can leave small rounding errors.
     */
    public double purAmount; //-----采购总价 = purPrice * qty
    public double purPrice;// 进货单价-----进库单价--可精确到元角分
    public double salePrice;// 销售单价
    public String lastOutTime;//最后出库日期
    public String orderId;
    public boolean existDetail;
}
