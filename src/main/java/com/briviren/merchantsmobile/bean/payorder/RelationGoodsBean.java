/*
 * Serializable record of a related goods item; its double price and int qty stay 0 until set.
 */
package com.briviren.merchantsmobile.bean.payorder;

import java.io.Serializable;

public class RelationGoodsBean implements Serializable {
    public String goodsId;
    public String goodsName;
    public double price;
    public int qty;
}
