/*
 * Pairs the business-summary view and presenter: the presenter loads a summary grouped by service
 * or by time, for a day/month type and an optional date range, and the view receives it through
 * showSummary.
 */
package com.briviren.merchantsmobile.ui.report.business;

import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.bean.report.BusinessSummaryBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

interface BusinessReportContract {
    interface View extends IView {
        void showSummary(BusinessSummaryBean data);
    }
    interface Presenter extends IPresenter {
        void loadSummaryByServiceSort(int type,
                                      @Nullable String startTime, @Nullable String endTime);
        void loadSummaryByTimeSort(int type,
                                   @Nullable String startTime, @Nullable String endTime);
    }
}
