/*
 * Contract between the member report screen and its presenter. The presenter loads a summary for a
 * period type and an optional date range, and the view shows four totals and the full summary.
 */
package com.briviren.merchantsmobile.ui.report.member;

import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.bean.report.MemberSummaryBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

interface MemberReportContract {

    interface Presenter extends IPresenter{
        /**
         * Null start and end times mean no custom range, only the period type.
         */
        void loadSummary(int type, @Nullable String startTime, @Nullable String endTime);
    }

    interface View extends IView {
        void setIncreaseCount(int increaseCount);

        void setIncome(double income);

        void setTotalAmount(double totalAmount);

        void setTotalCount(int totalCount);

        void showSummary(MemberSummaryBean data);
    }
}
