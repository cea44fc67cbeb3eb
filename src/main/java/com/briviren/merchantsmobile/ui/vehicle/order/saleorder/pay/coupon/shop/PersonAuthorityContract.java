/*
 * Pairs the person-list screen with its presenter: the presenter's loadPersonList fetches person
 * groups and hands them to the view through showPersonList.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.shop;

import com.briviren.merchantsmobile.bean.kpi.PersonListBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface PersonAuthorityContract {

    interface View extends IView {
        void showPersonList(List<PersonListBean> data);
    }

    interface Presenter extends IPresenter {
        void loadPersonList();
    }
}
