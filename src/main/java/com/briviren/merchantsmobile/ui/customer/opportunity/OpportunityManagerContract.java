/*
 * Defines how the opportunity list screen and its presenter talk. The view reports its filter
 * state (keyword, status, person, alert flag) and shows lists, totals and refresh state. The
 * presenter loads the status and person filter choices and either searches again or fetches the
 * next page with the current filters.
 */
package com.briviren.merchantsmobile.ui.customer.opportunity;

import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.bean.common.PersonBean;
import com.briviren.merchantsmobile.bean.customer.OpportunitySummaryBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

/**
 * 商机列表管理
 */

interface OpportunityManagerContract {
    interface View extends IView {
        /**
         * Filter getters are read by the fragment at each search or loadMore call and passed to
         * the presenter as arguments.
         */
        String getKeyword();

        void setKeyword(String keyword);

        String getStatus();

        void setStatus(String status);

        boolean isFilterAlert();

        PersonBean getPerson();

        void setRefreshing(boolean refreshing);

        void setTotal(int total);

        void showStatus(List<String> list);

        void showPerson(List<PersonBean> list);

        /**
         * Replaces the list shown; appendOpportunity adds a page to the end instead.
         */
        void showOpportunity(List<OpportunitySummaryBean> list);

        void appendOpportunity(List<OpportunitySummaryBean> list);
    }

    interface Presenter extends IPresenter {

        void loadStatus();      //加载状态列表

        void loadPerson();      //加载人员列表

        /**
         * A null person or status means that filter is not set.
         */
        void search(String keyword, boolean alert, @Nullable PersonBean person, @Nullable String status);  //根据条件查询数据

        void loadMore(String keyword, boolean alert, @Nullable PersonBean person, @Nullable String status);
    }
}
