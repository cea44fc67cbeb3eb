/*
 * Defines the MVP contract for the shop appraisal screen: what the view must render and which
 * requests the presenter accepts. The view receives lists, counts and single-field updates. The
 * presenter takes plain string ids and filters and reports results back through the view.
 */
package com.briviren.merchantsmobile.ui.customer.appraise;

import com.briviren.merchantsmobile.bean.cm.AppraiseItemBean;
import com.briviren.merchantsmobile.bean.common.PersonBean;
import com.briviren.merchantsmobile.bean.coupon.CouponCustItemBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

public interface ShopAppraiseContact {

    /**
     * refreshRemark and refeshStatus carry no row index, so the implementer has to remember which
     * row the matching presenter request was for.
     */
    interface View extends IView {
        // 显示跟踪人列表
        void showPerson(List<PersonBean> list);
        // 列表是否刷新
        void setRefreshing(boolean refresh);
        // 显示列表
        void showShopAppraise(List<AppraiseItemBean> list);
        // 追加列表
        void appendShopAppraise(List<AppraiseItemBean> list);
        // 设置fragment相关tab标题的总数量
        void setTotalCount(int totalCount);
        // 刷新Item备注
        void refreshRemark(String remark);
        // 刷新Item评价状态
        void refeshStatus(String slovePerson);
        // 显示优惠券列表
        void showCouponList(List<CouponCustItemBean> list);
    }

    /**
     * search and loadMore take the same three strings, so the caller must pass the current filter
     * again on each page request to keep paging under that filter.
     */
    interface Presenter extends IPresenter {
        // 获取跟踪人列表
        void loadPerson();
        // 搜索
        void search(String type, String orderByType, String pid);
        // 加载更多
        void loadMore(String type, String orderByType, String pid);
        // 标记已解决
        void appraiseResovled(String appraiseId);
        // 编辑回复内容
        void modifyAnswerContent(String appraiseId, String answerContent, String flag, String point);
        // 获取优惠券列表
        void loadCouponList();
        // 发送优惠券
        void sendCoupon(String orderId, String coupons, String phone);
    }

}
