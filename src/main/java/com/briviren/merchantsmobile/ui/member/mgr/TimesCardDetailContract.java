/*
 * Declares the view and presenter roles for the package card detail screen: the presenter loads
 * and deletes the card, and the view receives the loaded detail through setDetail.
 */
package com.briviren.merchantsmobile.ui.member.mgr;

import com.briviren.merchantsmobile.bean.member.TimesCardDetailBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

interface TimesCardDetailContract {

    interface View extends IView {

        void setDetail(TimesCardDetailBean detail);
    }

    interface Presenter extends IPresenter {

        void loadDetail();

        void delete();
    }
}
