/*
 * Pairs the view and presenter contracts for the order list screen. The presenter takes a status
 * string for search and loadMore, and an order id for confirming receipt. The view receives first
 * pages, appended pages, the total count, the refreshing state and the confirm-receipt result.
 */
package com.briviren.merchantsmobile.ui.wemall.order;

import com.briviren.merchantsmobile.bean.wechatmall.WesupOrderBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

public interface WeOrderContact {

    interface View extends IView {

        void setRefreshing(boolean refreshing);

        /**
         * Replaces the list with a first page; appendAppraiseList adds a later page after it.
         */
        void showAppraiseList(List<WesupOrderBean> resultList);

        void appendAppraiseList(List<WesupOrderBean> resultList);

        void setTotalCount(int totalCount);

        void confirmReceiptSuccess();
    }

    interface Presenter extends IPresenter {
        void search(String status);

        void loadMore(String status);

        void confirmReceiptGoods(String orderId);
    }
}
