/*
 * Defines the contract between the alert list screen and its presenter. The presenter takes a
 * plate and string status filter to search or page, and an alert id to change status or follow-up
 * text. The view receives a list to replace or extend, the total for its tab, and the new status
 * or remark for the row being edited.
 */
package com.briviren.merchantsmobile.ui.customer.alertnew;

import com.briviren.merchantsmobile.bean.customer.AlertItemBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

public interface CustomerAlertContact {

    interface Presenter extends IPresenter {
        void search(String licensePlate, String status);

        void loadMore(String licensePlate, String status);

        void modifyAlertStatus(String alertId, int status);

        void modifyAlertFollowupContent(String alertId, String followupContent);
    }

    interface View extends IView {
        void setRefreshing(boolean flag);

        void showCustomerAlert(List<AlertItemBean> list);

        void appendCustomerAlert(List<AlertItemBean> list);

        void setTotalCount(int totalCount);

        void refreshStatus(int status);

        void refreshRemark(String remark);
    }
}
