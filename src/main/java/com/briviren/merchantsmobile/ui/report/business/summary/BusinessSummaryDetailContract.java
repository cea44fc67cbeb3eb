/*
 * Defines both sides of the detail screen. The presenter takes keyword searches and next-page
 * requests. The view controls the refresh indicator, reports the current keyword, and either
 * replaces or appends rows.
 */
package com.briviren.merchantsmobile.ui.report.business.summary;

import com.briviren.merchantsmobile.bean.report.BusinessSummaryDetailBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface BusinessSummaryDetailContract {
    interface Presenter extends IPresenter {
        void searchDetail(String keyword);
        void loadMore(String keyword);
    }

    interface View extends IView {
        void setRefreshing(boolean refreshing);
        String getKeyword();

        void showDetail(List<BusinessSummaryDetailBean> data);
        void appendDetail(List<BusinessSummaryDetailBean> data);
    }
}
