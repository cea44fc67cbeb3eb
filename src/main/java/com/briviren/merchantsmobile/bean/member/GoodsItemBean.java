/*
 * Goods item with id, name, group id and sale price; NONE is a shared constant.
 */
package com.briviren.merchantsmobile.bean.member;

public class GoodsItemBean {
    public String goodsId;
    public String name;
    public String groupId;
    public static final String NONE = "none";
    public double salePrice;
}
