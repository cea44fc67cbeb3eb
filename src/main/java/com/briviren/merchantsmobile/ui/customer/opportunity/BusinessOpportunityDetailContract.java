/*
 * Declares what the opportunity detail screen and its presenter offer each other: the view shows
 * the detail, status, alert time and edit state, and the presenter loads the detail and sends
 * status and alert-time changes.
 */
package com.briviren.merchantsmobile.ui.customer.opportunity;

import com.briviren.merchantsmobile.bean.customer.OpportunityDetailBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

interface BusinessOpportunityDetailContract {

    interface View extends IView {

        void addReply();

        void onEditable();

        void onUnEditable();

        String getAlertTime();

        void changeStatus(int status);

        void showDetail(OpportunityDetailBean detailBean);

        void setAlertTime(String alertTime);
    }

    interface Presenter extends IPresenter {

        void loadDetail();

        /**
         * The presenter sends status 2 for true and 1 for false.
         */
        void modifyStatus(boolean success);

        void modifyAlertTime(String alertTime);
    }
}
