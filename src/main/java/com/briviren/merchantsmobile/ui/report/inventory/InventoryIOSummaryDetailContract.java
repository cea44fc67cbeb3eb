/*
 * Declares the calls between the inventory in/out detail screen and its presenter.
 */
package com.briviren.merchantsmobile.ui.report.inventory;

import com.briviren.merchantsmobile.bean.report.InventoryIOSummaryDetailBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface InventoryIOSummaryDetailContract {

    interface View extends IView {

        /**
         * true shows the list's refresh indicator; false ends it.
         */
        void setRefreshing(boolean refreshing);

        String getKeyword();

        void showDetail(List<InventoryIOSummaryDetailBean> detailData);

        /**
         * Adds a further page to the rows already shown, unlike showDetail, which replaces them.
         */
        void appendDetail(List<InventoryIOSummaryDetailBean> detailData);
    }

    interface Presenter extends IPresenter {

        void searchDetail(String keyword);

        void loadMore(String keyword);
    }
}
