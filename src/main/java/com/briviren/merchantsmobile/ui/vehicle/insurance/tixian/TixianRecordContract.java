/*
 * Pairs the record list screen with its presenter: the presenter loads records for an optional
 * date range, and drives the view's list and its refresh indicator.
 */
package com.briviren.merchantsmobile.ui.vehicle.insurance.tixian;

import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.bean.insurance.TixianRecordBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface TixianRecordContract {
    interface View extends IView {
        void showRecord(List<TixianRecordBean> data);
        void setRefreshing(boolean isRefreshing);
    }
    interface Presenter extends IPresenter {
        /**
         * Either bound may be null, as both are before the user picks a range.
         */
        void loadRecord(@Nullable String fromDate, @Nullable String toDate);
    }
}
