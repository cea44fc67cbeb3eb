/*
 * Contract between the times-card edit screen and its presenter: the View exposes the form values
 * and the item list, and the Presenter takes the checked values and sends the update.
 */
package com.briviren.merchantsmobile.ui.member.mgr;

import com.briviren.merchantsmobile.bean.member.ProjectEntityBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface ModifyTimesCardContract {

    interface View extends IView {

        /**
         * Returns the card name with surrounding whitespace removed.
         */
        String getName();

        double getSalePrice();

        int getValidityMonth();

        String getRemark();

        boolean isMultiCar();

        boolean isCard();

        List<ProjectEntityBean> getProjectEntity();
    }

    interface Presenter extends IPresenter {

        /**
         * Receives values the View has already checked; the item list may be the View's own live
         * list.
         */
        void modifyTimesCard(String name, double salePrice, int validityMonth, boolean mulitCar, boolean card, List<ProjectEntityBean> projectEntity, String remark);
    }
}
