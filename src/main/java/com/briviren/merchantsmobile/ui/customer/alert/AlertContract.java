/*
 * Declares the roles for an alert list screen. The presenter runs a keyword search or loads more
 * for a keyword. The view either replaces its rows (showAlert) or appends more (appendAlert), and
 * takes the total and the refresh state.
 */
package com.briviren.merchantsmobile.ui.customer.alert;

import com.briviren.merchantsmobile.bean.customer.AlertBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface AlertContract {
    interface View extends IView {

        String getKeyword();

        void setKeyword(String keyword);

        void setTotal(int total);

        void setRefreshing(boolean refreshing);

        void showAlert(List<AlertBean> data);

        void appendAlert(List<AlertBean> data);
    }

    interface Presenter extends IPresenter {
        void search(String keyword);

        void loadMore(String keyword);
    }
}
