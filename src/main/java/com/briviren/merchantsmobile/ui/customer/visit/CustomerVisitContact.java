/*
 * Defines the calls the visit screen makes to its presenter: edit a visit, search or page results
 * by licence plate and type, mark a visit resolved, load coupons and send coupons. It also defines
 * the view callbacks the presenter uses to answer. In CustomerVisitFragment, showCustomerVisit
 * replaces the list while appendCustomerVisit adds to it.
 */
package com.briviren.merchantsmobile.ui.customer.visit;

import com.briviren.merchantsmobile.bean.cm.VisitItemBean;
import com.briviren.merchantsmobile.bean.coupon.CouponCustItemBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

public interface CustomerVisitContact {

    interface Presenter extends IPresenter{
        /**
         * In CustomerVisitFragment, answerType is "1" with the answer text when a reply is sent to
         * the owner, and "0" with a null answer when it is not.
         */
        void modifyVisitContent(String visitId,String remark,String answerType,String answerContent);

        void search(String licensePlate,String type);

        void loadMore(String licensePlate,String type);

        void visitResovled(String visitId);

        void loadCouponList();

        void sendCoupon(String orderId,String couponList,String phone);

    }

    interface View extends IView{
        void setRefreshing(boolean refreshing);

        void showCustomerVisit(List<VisitItemBean> list);

        void appendCustomerVisit(List<VisitItemBean> list);

        void setTotalCount(int count);

        void refreshRemark(String remark);

        void refeshStatus(String status);

        void showCouponList(List<CouponCustItemBean> list);
    }
}
