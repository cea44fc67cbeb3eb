/*
 * Describes one item on a vehicle's order: its ids and sequence, its group, the people and times
 * for sale, check and service, its prices and amounts, its coupon and times card links, and
 * several state flags. Prices, counts and amounts are all strings, so any arithmetic has to parse
 * them first. Every field is a String, int or boolean, so default Java serialization writes the
 * whole object. There is no logic beyond getters and setters, and no setter validates its input.
 */
package com.briviren.merchantsmobile.bean.vehicle;

import java.io.Serializable;

public class VehicleDetailItem implements Serializable {

    private String itemId;
    /**
     * An int, so an item whose seq was never set reads 0, the same as one explicitly set to 0.
     */
    private int seq;

    private String goodsId;//配件Id

    private String itemName;
    /**
     * The status is a bare int; this class gives its values no meaning, and it reads 0 when unset.
     */
    private int serviceStatus;
    private String serviceMan;
    private String serviceManId;

    /**
     * False until set; because the flag lives on the item, every list or view holding this same
     * instance sees the same selection.
     */
    private boolean selected;//是否被选中了

    /**
     * Each role has a display name field and a separate id field, and setting one does not update
     * the other.
     */
    private String saleMan;
    private String saleManId;
    private String saleTime;
    private String checkMan;
    private String checkManId;
    private String checkTime;
    private String serviceTime;
    /**
     * Count is text like the prices, so a value such as "2" must be parsed before it is used in
     * arithmetic.
     */
    private String count;
    private String unitPrice;
    /**
     * fullAmount, amount, totalAmount, disAmount and itemFullAmount are separate fields, and the
     * bean derives none of them from the others, so a caller that changes one must update the rest
     * itself.
     */
    private String fullAmount;//全额
    private String amount;//金额
    private String currentPrice;
    /**
     * The discount is a string too, and nothing here checks its format.
     */
    private String discount;
    /**
     * couponId and couponBagId are independent; either can be set without the other.
     */
    private String couponId;
    private String couponBagId;
    private String totalAmount;//总金额
    private String disAmount;

    private String itemFullAmount;

    private String groupName;//保养类型名称
    private String groupId;//保养类型Id

    /**
     * groupName, groupId and this field are plain strings with no link back to a ProjectGroupBean
     * or OrderProjectBean object.
     */
    private String parentGroupName;//细分的项目分组的名称

    /**
     * Starts as an empty string rather than null, so reading it before any set gives a non-null
     * value; setTimesCardNo(null) can still make it null.
     */
    private String timesCardNo = "";//次卡号
    private boolean custom;//是否是自定义项目
    private boolean chaibao;//是否是拆包产生的项目
    /**
     * An int with no range check; it reads 0 when unset.
     */
    private int tcType;//次卡的大类型
    /**
     * Defaults to false, and the bean never sets it on its own.
     */
    private boolean claimed;//是否已经完成了认领

    /**
     * Read through isTaocan, following the same boolean getter form as isCustom and isChaibao.
     */
    private boolean taocan;

    public String getServiceManId() {
        return serviceManId;
    }

    public void setServiceManId(String serviceManId) {
        this.serviceManId = serviceManId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(int serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public String getServiceMan() {
        return serviceMan;
    }

    public void setServiceMan(String serviceMan) {
        this.serviceMan = serviceMan;
    }

    public String getSaleMan() {
        return saleMan;
    }

    public void setSaleMan(String saleMan) {
        this.saleMan = saleMan;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }


    public boolean isCustom() {
        return custom;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }


    public String getTimesCardNo() {
        return timesCardNo;
    }

    public void setTimesCardNo(String timesCardNo) {
        this.timesCardNo = timesCardNo;
    }


    public String getParentGroupName() {
        return parentGroupName;
    }

    public void setParentGroupName(String parentGroupName) {
        this.parentGroupName = parentGroupName;
    }

    public int getTcType() {
        return tcType;
    }

    public void setTcType(int tcType) {
        this.tcType = tcType;
    }

    public boolean isTaocan() {
        return taocan;
    }

    public void setTaocan(boolean taocan) {
        this.taocan = taocan;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public boolean isChaibao() {
        return chaibao;
    }

    public void setChaibao(boolean chaibao) {
        this.chaibao = chaibao;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getFullAmount() {
        return fullAmount;
    }

    public void setFullAmount(String fullAmount) {
        this.fullAmount = fullAmount;
    }

    public String getDisAmount() {
        return disAmount;
    }

    public void setDisAmount(String disAmount) {
        this.disAmount = disAmount;
    }

    public String getItemFullAmount() {
        return itemFullAmount;
    }

    public void setItemFullAmount(String itemFullAmount) {
        this.itemFullAmount = itemFullAmount;
    }


    public String getSaleManId() {
        return saleManId;
    }

    public void setSaleManId(String saleManId) {
        this.saleManId = saleManId;
    }

    public String getSaleTime() {
        return saleTime;
    }

    public void setSaleTime(String saleTime) {
        this.saleTime = saleTime;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getCheckMan() {
        return checkMan;
    }

    public void setCheckMan(String checkMan) {
        this.checkMan = checkMan;
    }

    public String getCheckManId() {
        return checkManId;
    }

    public void setCheckManId(String checkManId) {
        this.checkManId = checkManId;
    }

    public boolean isClaimed() {
        return claimed;
    }

    public void setClaimed(boolean claimed) {
        this.claimed = claimed;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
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
}
