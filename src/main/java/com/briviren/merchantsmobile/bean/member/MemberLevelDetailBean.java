/*
 * Serializable member level with thresholds, a remark and the DiscountBean rules it grants;
 * DiscountBean is Serializable as well.
 */
package com.briviren.merchantsmobile.bean.member;

import java.io.Serializable;
import java.util.List;

/**
 * 会员等级
 */
public class MemberLevelDetailBean implements Serializable {
    public String name;
    public double buyAmount;
    public double minfFillAmount;
    public String remark;
    public List<DiscountBean> discountList;
}
