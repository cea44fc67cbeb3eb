/*
 * Sets the MVP contract for the in-shop appointment screen. The presenter runs searches, page
 * loads, status changes and the follower list load, and it pushes results back through the view's
 * show, append, total-count, refreshing and status callbacks.
 */
package com.briviren.merchantsmobile.ui.customer.subscribenew;

import com.briviren.merchantsmobile.bean.common.PersonBean;
import com.briviren.merchantsmobile.bean.customer.SubscribeItemBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

public interface ShopSubscribeManagerContact {

    interface Presenter extends IPresenter {

        void search(String status, String plate, String followupId);

        void loadMore(String status, String plate, String followupId);

        void modifySubscribeStatus(String subscribeId, int status);

        void loadPerson();
    }

    interface View extends IView {

        void showShopSubscribe(List<SubscribeItemBean> list);

        void appendShopSubscribe(List<SubscribeItemBean> list);

        void setRefreshing(boolean isRefreshing);

        void setTotalCount(int totalCount);

        void refreshStatus(int toStatus);

        void showPerson(List<PersonBean> list);
    }
}
