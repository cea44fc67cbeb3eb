/*
 * Declares the contract between the shop-visit screen and its presenter. The presenter pages
 * visits filtered by keyword, status and user type, edits and resolves visits, and loads coupons
 * and people. The view receives visit lists, the total count, refresh state and updated remark or
 * status.
 */
package com.briviren.merchantsmobile.ui.customer.visit;

import com.briviren.merchantsmobile.bean.cm.VisitItemBean;
import com.briviren.merchantsmobile.bean.common.PersonBean;
import com.briviren.merchantsmobile.bean.coupon.CouponCustItemBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

public interface ShopVisitContact {
    interface Presenter extends IPresenter {
        // 搜索
        void search(String keyword, String status, String userType);

        // 加载更多
        void loadMore(String keyword, String status, String userType);

        // 修改回访内容
        void modifyVisitContent(String visitId, String answerContent, String handleUserId, String status);

        // 解决问题
        void visitResovled(String visitId);

        // 获取优惠券
        void loadCouponList();

        // 发放优惠券
        void sendCoupon(String couponId, String customerId, String remindDirector);

        // 获取人员列表
        void loadPerson();
    }

    interface View extends IView {
        void showShopVisit(List<VisitItemBean> visits);

        void appendShopVisit(List<VisitItemBean> visits);

        // 设置刷新状态
        void setRefreshing(boolean refreshing);

        /**
         * Number of matching visits for the current filter, passed separately from the visit list
         * of any one page.
         */
        void setTotalCount(int totalCount);

        // 显示回访内容
        void refreshRemark(String remark);

        void refeshStatus(String status);

        // 显示优惠券列表
        void showCouponList(List<CouponCustItemBean> coupons);

        // 显示人员列表
        void showPerson(List<PersonBean> person);
    }
}
