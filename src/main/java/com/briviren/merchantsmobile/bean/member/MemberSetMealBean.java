/*
 * Serializable description of one package card held by a member: its name, number, remaining count
 * as text, validity period and linked licence plate, plus an unlimited flag, separate int
 * remaining counts for project and car-wash uses, and a per-item breakdown as SetMealItemBean
 * entries. Remaining uses appear in two forms, the String leftCount and the two int counts.
 * Nothing here derives one form from the other, so a caller that changes one has to update the
 * others itself.
 */
package com.briviren.merchantsmobile.bean.member;

import java.io.Serializable;
import java.util.List;

public class MemberSetMealBean implements Serializable {

    /**
     * 套餐名
     */
    private String name;

    /**
     * 编号
     */
    private String number;

    /**
     * 剩余次数(非项目)
     */
    private String leftCount;
    /**
     * 有效期
     */
    private String validityPeriod;
    /**
     * 关联车牌
     */
    private String relationLicensePlate;

    /**
     * 是否无限次
     */
    private boolean unLimit;
    /**
     * 套餐清单(次卡) - 项目次数
     */
    private int projectLeftCount;
    /**
     * 套餐清单(次卡) - 洗车次数
     */
    private int washCarLeftCount;
    /**
     * 次卡对应的剩余次数详细列表
     */
    private List<SetMealItemBean> setMealItemList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLeftCount() {
        return leftCount;
    }

    public void setLeftCount(String leftCount) {
        this.leftCount = leftCount;
    }

    public String getValidityPeriod() {
        return validityPeriod;
    }

    public void setValidityPeriod(String validityPeriod) {
        this.validityPeriod = validityPeriod;
    }

    public String getRelationLicensePlate() {
        return relationLicensePlate;
    }

    public void setRelationLicensePlate(String relationLicensePlate) {
        this.relationLicensePlate = relationLicensePlate;
    }

    /**
     * Returns the stored list itself, so edits made through it change this card; it is null until
     * set.
     */
    public List<SetMealItemBean> getSetMealItemList() {
        return setMealItemList;
    }

    public void setSetMealItemList(List<SetMealItemBean> setMealItemList) {
        this.setMealItemList = setMealItemList;
    }

    /**
     * unLimit and the int counts are independent fields, so the counts keep whatever value was set
     * even when unLimit is true.
     */
    public boolean isUnLimit() {
        return unLimit;
    }

    public void setUnLimit(boolean unLimit) {
        this.unLimit = unLimit;
    }

    public int getProjectLeftCount() {
        return projectLeftCount;
    }

    public void setProjectLeftCount(int projectLeftCount) {
        this.projectLeftCount = projectLeftCount;
    }

    public int getWashCarLeftCount() {
        return washCarLeftCount;
    }

    public void setWashCarLeftCount(int washCarLeftCount) {
        this.washCarLeftCount = washCarLeftCount;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
