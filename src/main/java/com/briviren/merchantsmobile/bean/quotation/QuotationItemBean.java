/*
 * One quotation line: identifiers, goods and group names, a dynamic-price flag, quantity, full and
 * actual price, discount text and line amount. Only transType has a setter. Quantity, prices and
 * amount are doubles while discount is a string, and nothing here derives amount from qty and
 * price.
 */
package com.briviren.merchantsmobile.bean.quotation;

public class QuotationItemBean {
    private String qeFid;
    private String goodsId;
    private String goodsName;
    private String groupName;
    private String parentGroupName;
    /**
     * An int flag rather than a boolean, so checks compare numbers.
     */
    private int isDynamicPrice;
    private double qty;
    private double fullPrice;
    private double price;
    private String discount;
    private double amount;
    private int transType;

    public String getQeFid() {
        return qeFid;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getParentGroupName() {
        return parentGroupName;
    }

    public int getIsDynamicPrice() {
        return isDynamicPrice;
    }

    public double getQty() {
        return qty;
    }

    public double getFullPrice() {
        return fullPrice;
    }

    public double getPrice() {
        return price;
    }

    public String getDiscount() {
        return discount;
    }

    public double getAmount() {
        return amount;
    }

    public int getTransType() {
        return transType;
    }

    public void setTransType(int transType) {
        this.transType = transType;
    }
}
