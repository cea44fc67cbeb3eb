/*
 * Contract between the add-opportunity screen and its presenter: the view supplies a success
 * callback and the reminder time, and the presenter takes plate, name, phone, reminder and content
 * items to add an opportunity.
 */
package com.briviren.merchantsmobile.ui.customer.opportunitynew;

import com.briviren.merchantsmobile.bean.customer.OpportunityContentBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

public interface AddOpportunityNewContact {

    interface View extends IView {

        void addSuccess();

        void setAlertTime(String alertTime);

        String getAlertTime();
    }

    interface Presenter extends IPresenter {

        /**
         * The activity passes getAlertTime as prompt, which is null when no reminder is set.
         */
        void addOpportunity(String carno, String username, String phone, String prompt, List<OpportunityContentBean> content);
    }
}
