/*
 * Contract between the campaign screen and its presenter: the presenter loads coupon info and the
 * view displays it.
 */
package com.briviren.merchantsmobile.ui.crm.event;

import com.briviren.merchantsmobile.bean.crm.CouponInfoBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

/**
 * 客户分类的营销活动：代金券、实价券
 */
interface CrmEventContract {
    interface View extends IView {
        void showCouponInfo(CouponInfoBean couponInfo);
    }

    interface Presenter extends IPresenter {
        void loadCouponInfo();
    }
}
