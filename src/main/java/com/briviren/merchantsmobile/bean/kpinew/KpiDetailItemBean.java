/*
 * One row of a commission detail list: goods name, value with its unit, commission amount and
 * group type, all strings stored as set. The public TYPE field marks title rows and is 0 on a new
 * instance, so a row counts as a title only after TYPE is set to 1.
 */
package com.briviren.merchantsmobile.bean.kpinew;

/**
 * @title 提成明细item
 * @describe
 */
public class KpiDetailItemBean {

    public int TYPE;          // 1:标题行
    private String goodsName; // 商品名称
    private String value;     // 数值
    private String unit;      // 单位
    private String kpiAmount; // 提成金额
    private String groupType; // 商品分组类型

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getKpiAmount() {
        return kpiAmount;
    }

    public void setKpiAmount(String kpiAmount) {
        this.kpiAmount = kpiAmount;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }
}
