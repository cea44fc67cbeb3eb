/*
 * Pairs the detail presenter with its list view. The presenter takes the current keyword for a
 * fresh search or for the next page, and answers through setRefreshing, showDetail to replace rows
 * and appendDetail to add them.
 */
package com.briviren.merchantsmobile.ui.report.finance;

import com.briviren.merchantsmobile.bean.report.FinanceSummaryDetailBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

/**
 * 财务统计明细契约
 */
interface FinanceSummaryDetailContract {

    interface Presenter extends IPresenter {

        void searchDetail(String keyword);

        void loadMore(String keyword);

    }

    interface View extends IView {

        void setRefreshing(boolean refresh);

        void showDetail(List<FinanceSummaryDetailBean> data);

        void appendDetail(List<FinanceSummaryDetailBean> data);

    }

}
