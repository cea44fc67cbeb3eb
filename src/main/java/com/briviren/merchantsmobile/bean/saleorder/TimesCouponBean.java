/*
 * Reports whether a times card and a coupon exist as two flags, alongside a quick goods list. The
 * flags default to false and the list to null until set.
 */
package com.briviren.merchantsmobile.bean.saleorder;

import java.util.List;

/**
 * 功能：次卡和优惠券
 */
public class TimesCouponBean {

    private boolean existTimesCard;//是否存在次卡
    private boolean existCoupon;//是否存在优惠券
    /**
     * The getter returns this list itself, not a copy.
     */
    private List<GoodsQuickBean> quickList;

    public List<GoodsQuickBean> getQuickList() {
        return quickList;
    }

    public void setQuickList(List<GoodsQuickBean> quickList) {
        this.quickList = quickList;
    }

    public boolean isExistTimesCard() {
        return existTimesCard;
    }

    public void setExistTimesCard(boolean existTimesCard) {
        this.existTimesCard = existTimesCard;
    }

    public boolean isExistCoupon() {
        return existCoupon;
    }

    public void setExistCoupon(boolean existCoupon) {
        this.existCoupon = existCoupon;
    }
}
