/*
 * Contract between the coupon forms and CouponPresenter: the presenter sends the verification code
 * and publishes either coupon bean together with the entered code, while the view supplies the
 * form fields, shows the code dialog and moves to the share screen. Each coupon form adds
 * getCouponInfo() returning its own bean type, and the real-price form also exposes an original
 * price.
 */
package com.briviren.merchantsmobile.ui.crm.event;

import com.briviren.merchantsmobile.bean.crm.ActivityInfoBean;
import com.briviren.merchantsmobile.bean.crm.CouponInfoBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

interface CouponContract {

    interface Presenter extends IPresenter {

        void sendVerifyCode();

        void publishActivity(CouponInfoBean.CashCouponBean coupon, String verifyCode);

        void publishActivity(CouponInfoBean.RealPriceCouponBean coupon, String verifyCode);
    }

    interface View extends IView {

        String getActivityName();

        double getPrice();

        String getReceiveStartTime();

        String getReceiveEndTime();

        String getUseStartTime();

        String getUseEndTime();

        String getRemark();

        void skip2Share(ActivityInfoBean activityInfo);

        void showVerifyCodeDialog();
    }

    interface CashCouponView extends View {
        CouponInfoBean.CashCouponBean getCouponInfo();
    }

    interface RealPriceCouponView extends View {

        double getOriPrice();

        CouponInfoBean.RealPriceCouponBean getCouponInfo();
    }
}
