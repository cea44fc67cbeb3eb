/*
 * Serializable times-card definition with an id, name, validity in months, total and sale prices,
 * a remark, its ProjectEntityBean entries and three flags. is_limit is an int, while mulitCar and
 * card are booleans.
 */
package com.briviren.merchantsmobile.bean.member;

import java.io.Serializable;
import java.util.List;

public class TimesCardDetailBean implements Serializable {
    /**
     * 次卡名称
     */
    public String name;
    /**
     * 有效月份/个月
     */
    public int validityMonth;
    /**
     * 次卡ID
     */
    public String fid;
    /**
     * 总价
     */
    public double totalPrice;
    /**
     * 销售价
     */
    public double salePrice;

    /**
     * 是否是限时次卡
     */
    public int is_limit;

    /**
     * 次卡备注说明
     */
    public String remark;
    /**
     * 次卡项目/项目名称
     */
    public List<ProjectEntityBean> entry;
    /**
     * 是否多车次卡
     */
    public boolean mulitCar;
    /**
     * 是否是集团次卡
     */
    public boolean card;


}
