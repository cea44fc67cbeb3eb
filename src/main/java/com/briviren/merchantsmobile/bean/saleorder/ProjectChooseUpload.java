/*
 * Write-only payload for a chosen project line: every field has a setter and none has a getter, so
 * values are read back only by reflection. It shares field names with ProjectItemBean (goodsId,
 * name, price, custom, unitId, itemId, couponItemId, couponBagId), uses count where that class has
 * choosedCount, and adds fid.
 */
package com.briviren.merchantsmobile.bean.saleorder;

public class ProjectChooseUpload {
    private String fid;
    private String goodsId;
    private String name;
    private String price;
    /**
     * A double, so fractional quantities such as 0.5 pass through unchanged; it is 0 if never set.
     */
    private double count;
    private boolean custom;
    private String unitId;
    private String itemId;
    private String couponItemId;
    private String couponBagId;

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCount(double count) {
        this.count = count;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setCouponItemId(String couponItemId) {
        this.couponItemId = couponItemId;
    }

    public void setCouponBagId(String couponBagId) {
        this.couponBagId = couponBagId;
    }
}
