/*
 * Pairs the detail presenter, which loads one times card, with the view that receives the loaded
 * TimesCardDetailBean or an error message.
 */
package com.briviren.merchantsmobile.ui.member.times;

import com.briviren.merchantsmobile.bean.vip.TimesCardDetailBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

/**
 * TimesCardDetail Contract
 */
interface TimesCardDetailContract {

    interface Presenter extends IPresenter {
        void loadDetail();
    }

    interface View extends IView {
        void setDetail(TimesCardDetailBean detail);
    }

}
