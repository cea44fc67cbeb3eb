/*
 * Defines the contract between the add-opportunity screen and its presenter. The view supplies the
 * ordered content and the reminder text, and the presenter's createOpportunity receives them, with
 * a null reminder when none is set.
 */
package com.briviren.merchantsmobile.ui.customer.opportunity;

import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.bean.customer.OpportunityContentBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface AddOpportunityContract {

    interface View extends IView {

        void setAlertTime(String alertTime);

        String getAlertTime();

        List<OpportunityContentBean> getContent();

    }

    interface Presenter extends IPresenter {

        void createOpportunity(List<OpportunityContentBean> content, @Nullable String alertTime);

    }

}
