/*
 * One selectable project or goods line on sale-order screens, which can also act as a group title
 * row through itemType. Its identity is the four-part text key built by key(), which both equals
 * and hashCode use. Sets, maps and list lookups therefore treat two items as the same when
 * goodsId, groupName, timesCardNo and couponBagId match, whatever their price, count or flags. It
 * is Cloneable for field-by-field copies and Serializable, and CouponGroupBean holds lists of it.
 */
package com.briviren.merchantsmobile.bean.saleorder;

import java.io.Serializable;

public class ProjectItemBean implements Cloneable, Serializable {
    // 1 为项目，0 为分组标题
    public int itemType = 1;
    private String goodsId;
    private String name;
    private String price;
    private String fullPrice;
    /**
     * Not part of the equality key, so changing the count leaves the item equal to its earlier
     * copies.
     */
    private double choosedCount;
    private String customName;
    private boolean custom;
    private String groupId;
    private String groupName;
    private String parentGroupName;
    private String itemId;
    private String unitId;
    private int order;
    private int source;
    private int status;
    private String serviceStatus;
    private String logoUrl;
    private String couponBagId;
    private String couponId;
    private String couponItemId;
    /**
     * Starts as an empty string rather than null, so an item left at its initial value and one
     * given null build different keys and are not equal.
     */
    private String timesCardNo = "";
    private int tcType;
    private double leftTcCount;
    private String maxCount;
    private String endTime;
    private boolean chaibao;
    private boolean taocan;
    private boolean modifyQty;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getFullPrice() {
        return fullPrice;
    }

    public void setFullPrice(String fullPrice) {
        this.fullPrice = fullPrice;
    }

    public double getChoosedCount() {
        return choosedCount;
    }

    public void setChoosedCount(double choosedCount) {
        this.choosedCount = choosedCount;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public boolean isCustom() {
        return custom;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getParentGroupName() {
        return parentGroupName;
    }

    public void setParentGroupName(String parentGroupName) {
        this.parentGroupName = parentGroupName;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getUnitId() {
        return unitId;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getStatus() {
        return status;
    }

    public String getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(String serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getCouponBagId() {
        return couponBagId;
    }

    public void setCouponBagId(String couponBagId) {
        this.couponBagId = couponBagId;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponItemId() {
        return couponItemId;
    }

    public String getTimesCardNo() {
        return timesCardNo;
    }

    public void setTimesCardNo(String timesCardNo) {
        this.timesCardNo = timesCardNo;
    }

    public int getTcType() {
        return tcType;
    }

    public double getLeftTcCount() {
        return leftTcCount;
    }

    public String getMaxCount() {
        return maxCount;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean isChaibao() {
        return chaibao;
    }

    public boolean isTaocan() {
        return taocan;
    }

    public void setTaocan(boolean taocan) {
        this.taocan = taocan;
    }

    public boolean isModifyQty() {
        return modifyQty;
    }

    public void setModifyQty(boolean modifyQty) {
        this.modifyQty = modifyQty;
    }

    // 以商品的id、组名、次卡号加优惠券包id为key
    private String key() {
        // String concatenation renders a null field as the text null, so goodsId "g1", groupName
        // "Oil", timesCardNo left at its initial value and couponBagId null give "g1|Oil||null".
        return goodsId + "|" + groupName + "|" + timesCardNo + "|" + couponBagId;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false without a separate check;
        // subclass instances with the same key also compare equal.
        return o instanceof ProjectItemBean && key().equals(((ProjectItemBean) o).key());
    }

    @Override
    public int hashCode() {
        // Changing any of the four key fields while the item is in a HashSet or used as a HashMap
        // key changes its hash, so remove it before editing and add it back after.
        return key().hashCode();
    }

    @Override
    public ProjectItemBean clone() throws CloneNotSupportedException {
        // super.clone copies each field, and all of them are primitives or Strings, so the copy
        // shares no mutable state and equals the original under the key. The declared exception
        // cannot arise because the class implements Cloneable, but callers must still catch or
        // declare it.
        return (ProjectItemBean) super.clone();
    }
}
