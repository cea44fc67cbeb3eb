/*
 * Pairs the withdrawal detail screen with its presenter: the presenter loads the line items, and
 * the view receives them through showDetail.
 */
package com.briviren.merchantsmobile.ui.vehicle.insurance.tixian;

import com.briviren.merchantsmobile.bean.insurance.TixianRecordDetailBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface TixianRecordDetailContract {
    interface View extends IView {
        void showDetail(List<TixianRecordDetailBean> data);
    }
    interface Presenter extends IPresenter {
        void loadDetail();
    }
}
