/*
 * Pairs the alert manager view with its presenter. The view reports the keyword, the status text
 * and the selected person, and it receives status options, people, totals, refresh state and
 * result pages. The presenter runs search and loadMore with those three filters and loads both
 * option lists.
 */
package com.briviren.merchantsmobile.ui.customer.alert;

import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.bean.common.PersonBean;
import com.briviren.merchantsmobile.bean.customer.AlertBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface AlertManagerContract {
    interface View extends IView {
        void setKeyword(String keyword);

        String getKeyword();

        void setTotal(int total);

        String getStatus();

        void setStatus(String status);

        void showStatus(List<String> status);

        PersonBean getPerson();

        void showPerson(List<PersonBean> person);

        void setRefreshing(boolean refreshing);

        void showAlert(List<AlertBean> beans);

        void appendAlert(List<AlertBean> beans);
    }

    interface Presenter extends IPresenter {
        /**
         * The person is null while the view has no people list yet, as
         * AlertManagerActivity.getPerson shows.
         */
        void search(String key, @Nullable PersonBean person, @Nullable String status);

        void loadMore(String key, @Nullable PersonBean person, @Nullable String status);

        void loadStatus();

        void loadPerson();
    }
}
