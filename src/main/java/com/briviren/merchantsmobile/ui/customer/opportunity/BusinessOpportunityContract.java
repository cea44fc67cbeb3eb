/*
 * Declares the contract for the opportunity list screen. The presenter runs keyword searches with
 * an optional reminder filter and pages further results. The view supplies the current inputs,
 * shows a first page with showSummary and adds later pages with appendSummary.
 */
package com.briviren.merchantsmobile.ui.customer.opportunity;

import com.briviren.merchantsmobile.bean.customer.OpportunitySummaryBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface BusinessOpportunityContract {

    interface View extends IView {
        String getKeyword();

        void setKeyword(String keyword);

        boolean isFilterAlert();

        void setTotal(int total);

        void setRefreshing(boolean refreshing);

        void showSummary(List<OpportunitySummaryBean> summaryBeanList);

        void appendSummary(List<OpportunitySummaryBean> summaryBeanList);

        void addOpportunity();
    }

    /**
     * search starts a fresh result set; loadMore fetches the next page with the same criteria.
     */
    interface Presenter extends IPresenter {
        void search(String keyword, boolean filterAlert);

        void loadMore(String keyword, boolean filterAlert);
    }
}
