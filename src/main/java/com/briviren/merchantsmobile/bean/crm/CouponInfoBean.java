/*
 * Groups two coupon kinds, cash and real-price, as public fields that may be null; each kind is a
 * serializable nested class with plain public fields.
 */
package com.briviren.merchantsmobile.bean.crm;

import java.io.Serializable;
import java.util.List;

public class CouponInfoBean {

    public CashCouponBean cashCoupon;
    public RealPriceCouponBean realPriceCoupon;

    public static class CashCouponBean implements Serializable{
        public String activityName;
        public double price;
        public String useStartTime;
        public String useEndTime;
        public String receiveStartTime;
        public String receiveEndTime;
        public String remark;
    }

    /**
     * Repeats every CashCouponBean field instead of extending it, then adds an original price and
     * a project list, so a change to a shared field must be made in both classes.
     */
    public static class RealPriceCouponBean implements Serializable{
        public String activityName;
        public double price;
        public String useStartTime;
        public String useEndTime;
        public String receiveStartTime;
        public String receiveEndTime;
        public String remark;
        public double originalPrice;
        public List<ProjectListBean> projectList;

        public static class ProjectListBean implements Serializable {
            public String projectName;
            public double projectPrice;
        }
    }
}
