/*
 * Sub is implemented by the report fragments to accept a filter; Group is implemented by the
 * hosting activity to receive the three totals.
 */
package com.briviren.merchantsmobile.ui.report.business;

import android.support.annotation.Nullable;

interface IBusinessReportView {

    interface Sub{
        void  setFilter(int type, @Nullable String startTime,@Nullable String endTime);
    }

    interface Group {
        void setTotalAmount(double amount);
        void setCostAmount(double amount);
        void setProfitAmount(double amount);
    }
}
