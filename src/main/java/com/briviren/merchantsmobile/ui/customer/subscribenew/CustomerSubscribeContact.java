/*
 * Pairs the view and presenter of the subscription reminder list: the presenter fetches pages and
 * sends status changes, then calls back to replace or extend the rows, toggle the refresh
 * indicator, report the total and apply a changed status.
 */
package com.briviren.merchantsmobile.ui.customer.subscribenew;

import com.briviren.merchantsmobile.bean.customer.SubscribeItemBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

public interface CustomerSubscribeContact {

    interface View extends IView {

        void setRefreshing(boolean refreshing);

        void showCustomerSubscribe(List<SubscribeItemBean> subscribeItemBeans);

        void appendCustomerSubscribe(List<SubscribeItemBean> appends);

        void setTotalCount(int count);

        /**
         * Applies status to the row the view last asked to change.
         */
        void refreshStatus(int status);
    }

    interface Presenter extends IPresenter {

        void search(String customerId, String status);

        void loadMore(String customerId, String status);

        void modifySubscribeStatus(String subscribeId, int status);
    }
}
