package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.cust;

import com.briviren.merchantsmobile.bean.coupon.CouponCustItemBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

/**
 * 添加优惠券契约类
 */
public interface AddCouponContact {

    /**
     * Callbacks the presenter makes on the add coupon screen.
     */
    interface View extends IView {

        /**
         * 添加成功后的回调
         */
        void addSuccess(CouponCustItemBean couponCustItemBean);
    }

    /**
     * Both add calls take the goods as a JSON array string and the type as "1" or "2".
     */
    interface Presenter extends IPresenter {

        /**
         * 添加一次性优惠券
         *
         * @param couponName 优惠券名称
         * @param amount     优惠券面值
         * @param days       优惠券有效期
         * @param remark     备注
         * @param goods      项目
         * @param type       券类型(1 实价券，2减价券)
         */
        void addDisposableCoupon(String couponName, String amount, String days, String remark, String goods, String type);

        /**
         * 添加标准券
         *
         * @param couponName 优惠券名称
         * @param amount     优惠券面值
         * @param days       优惠券有效期
         * @param remark     备注
         * @param goods      项目
         * @param type       券类型(1 实价券，2减价券)
         * @param personIds  可用该券的岗位
         */
        void addStandardCoupon(String couponName, String amount, String days, String remark, String goods, String type, String personIds);
    }
}
