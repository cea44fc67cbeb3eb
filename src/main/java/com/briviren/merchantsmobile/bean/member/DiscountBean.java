/*
 * Serializable discount rule tied to one goods item or goods group, carrying a type, a discount or
 * sale value, a display price and a priority. Identity covers only type, goodsId, goodsGroupId and
 * goodsOrGroupName, so two rules for the same target that differ only in value, salePrice or
 * priority are equal and collapse into one entry in a set or one key in a map.
 */
package com.briviren.merchantsmobile.bean.member;

import java.io.Serializable;

public class DiscountBean implements Serializable {
    /**
     * 类型
     */
    public int type;
    /**
     * 商品或商品组ID
     */
    public String goodsId;
    /**
     * 商品或商品组ID
     */
    public String goodsGroupId;
    /**
     * 商品或商品组名称
     */
    public String goodsOrGroupName;

    /**
     * 折扣或出售价格
     */
    public double value;

    /**
     * 商品售价(显示用)
     */
    public double salePrice;

    /**
     * *优先级
     */
    public int priority;


    /**
     * Compares fields null-safely, with null matching only null; using getClass rather than
     * instanceof means an instance of a subclass never equals a plain DiscountBean.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DiscountBean that = (DiscountBean) o;

        if (type != that.type) return false;
        if (goodsId != null ? !goodsId.equals(that.goodsId) : that.goodsId != null)
            return false;
        if (goodsGroupId != null ? !goodsGroupId.equals(that.goodsGroupId) : that.goodsGroupId != null)
            return false;
        return goodsOrGroupName != null ? goodsOrGroupName.equals(that.goodsOrGroupName) : that.goodsOrGroupName == null;

    }

    /**
     * Combines the same four fields that equals compares, with a null counting as 0, using the
     * usual multiplier 31; for example type 1 with all three strings null gives 1, then 31, 961
     * and finally 29791.
     */
    @Override
    public int hashCode() {
        int result = type;
        result = 31 * result + (goodsId != null ? goodsId.hashCode() : 0);
        result = 31 * result + (goodsGroupId != null ? goodsGroupId.hashCode() : 0);
        result = 31 * result + (goodsOrGroupName != null ? goodsOrGroupName.hashCode() : 0);
        return result;
    }

    /**
     * Prints value and priority but omits goodsOrGroupName and salePrice, so the printed text and
     * equals do not cover the same fields.
     */
    @Override
    public String toString() {
        return "DiscountBean{" +
                "type=" + type +
                ", goodsId='" + goodsId + '\'' +
                ", goodsGroupId='" + goodsGroupId + '\'' +
                ", value=" + value +
                ", priority=" + priority +
                '}';
    }
}
