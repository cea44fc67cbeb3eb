/*
 * Serializable project line inside a package card: goods id and name, quantity, unlimited flag,
 * two prices and the fid of the owning package.
 */
package com.briviren.merchantsmobile.bean.member;

import java.io.Serializable;

public class ProjectEntityBean implements Serializable {
    /**
     * 项目ID
     */
    public String goodsId;
    /**
     * 项目名称
     */
    public String goodsName;
    /**
     * 次数
     */
    public int qty;
    /**
     * 项目是否无限制
     */
    public boolean unlimit;
    /**
     * 售价
     */
    public double salePrice;
    /**
     * 单个售价
     */
    public double saleAmount;
    /**
     * 对应的套餐ID
     */
    public String fid;

    public ProjectEntityBean() {
    }

    /**
     * Two entries are equal when both fid and goodsId match, with null matching null. Quantity,
     * prices and flags are ignored, so a set holds at most one entry per project within each
     * package.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ProjectEntityBean that = (ProjectEntityBean) o;

        if (fid != null ? !fid.equals(that.fid) : that.fid != null) return false;
        return goodsId != null ? goodsId.equals(that.goodsId) : that.goodsId == null;

    }

    @Override
    public int hashCode() {
        int result = fid != null ? fid.hashCode() : 0;
        result = 31 * result + (goodsId != null ? goodsId.hashCode() : 0);
        return result;
    }
}
