/*
 * Pairs the customer list's view and presenter. The presenter offers loadCustomer and loadMore.
 * The view replaces its rows in showCustomer, appends rows in appendCustomer, and turns the
 * refresh animation on or off in setRefreshing.
 */
package com.briviren.merchantsmobile.ui.crm;

import com.briviren.merchantsmobile.bean.crm.CustomerInfoBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

/**
 * MVP中的VP接口，一个VP对应着一组V和P。
 */
interface CustomerListContract {
    interface View extends IView {
        // 是否显示刷新动画
        void setRefreshing(boolean refreshing);

        void showCustomer(List<CustomerInfoBean> data);

        void appendCustomer(List<CustomerInfoBean> data);
    }

    interface Presenter extends IPresenter {
        void loadCustomer();

        void loadMore();
    }
}
