/*
 * Declares the MVP contract between an alert-list page and its presenter. The presenter loads
 * filter data, runs paged searches and sends status and remark changes, then calls back into the
 * View side with the results.
 */
package com.briviren.merchantsmobile.ui.customer.alertnew;

import com.briviren.merchantsmobile.bean.common.PersonBean;
import com.briviren.merchantsmobile.bean.customer.AlertItemBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

public interface ShopAlertManagerContact {
    /**
     * Results arrive here: a fresh list replaces the rows, a next page appends, and refreshStatus
     * or refreshRemark update the row last acted on.
     */
    interface View extends IView {
        void showShopAlert(List<AlertItemBean> alertList);

        void appendShopAlert(List<AlertItemBean> alertList);

        void setRefreshing(boolean refreshing);

        void showPerson(List<PersonBean> mPersonFilterList);

        void showType(List<String> typeList);

        void setTotalCount(int total);

        void refreshStatus(int status);

        void refreshRemark(String content);
    }

    interface Presenter extends IPresenter {
        void loadType();

        void loadPerson();

        /**
         * search and loadMore take the same filter arguments; a null status is used for the "all"
         * tab.
         */
        void search(String status, String type, String content, String followupId);

        void loadMore(String status, String type, String content, String followupId);

        void modifyAlertStatus(String alertId, int status);

        void modifyAlertFollowupContent(String alertId, String content);
    }
}
