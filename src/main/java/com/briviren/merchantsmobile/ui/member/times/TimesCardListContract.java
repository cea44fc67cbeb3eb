/*
 * Pairs the list presenter, which loads a member's times cards, with the view that displays the
 * returned list or shows an error message.
 */
package com.briviren.merchantsmobile.ui.member.times;

import com.briviren.merchantsmobile.bean.vip.TimesCardInfoBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

/**
 * TimesCardList Contract
 */
interface TimesCardListContract {

    interface Presenter extends IPresenter {
        void loadCardList();
    }

    interface View extends IView {
        void setCardList(List<TimesCardInfoBean> list);
    }

}
