/*
 * Pairs the staff-detail screen with its presenter: the presenter loads the details or deletes the
 * person, and the view receives the loaded details.
 */
package com.briviren.merchantsmobile.ui.kpi;

import com.briviren.merchantsmobile.bean.kpi.PersonDetailBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

/**
 * 员工信息
 */

interface PersonDetailContract {

    interface View extends IView {
        void showDetail(PersonDetailBean personDetailBean);
    }

    interface Presenter extends IPresenter {
        void loadDetail();

        void deletePerson();
    }

}
