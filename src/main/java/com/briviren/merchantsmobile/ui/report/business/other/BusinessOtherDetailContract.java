/*
 * Defines both sides of the detail screen: the presenter takes a keyword to restart the search or
 * fetch the next page, and the view supplies the keyword, the refresh indicator and the calls that
 * replace or extend the rows.
 */
package com.briviren.merchantsmobile.ui.report.business.other;

import com.briviren.merchantsmobile.bean.report.BusinessOtherDetailBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface BusinessOtherDetailContract {
    interface Presenter extends IPresenter {
        void searchDetail(String search);

        void loadMore(String search);
    }

    interface View extends IView {
        String getKeyword();
        void setRefreshing(boolean isRefreshing);

        void showDetail(List<BusinessOtherDetailBean> list);

        void appendDetail(List<BusinessOtherDetailBean> list);
    }
}
