/*
 * Contract between the package-card list screen and its presenter: the presenter loads cards, and
 * the view receives them through showCardList.
 */
package com.briviren.merchantsmobile.ui.member;

import com.briviren.merchantsmobile.bean.vip.TimesCardBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

public interface TimesCardListContract {
    interface Presenter extends IPresenter {
        void loadCardList();
    }

    interface View extends IView {
        void showCardList(List<TimesCardBean> cardList);
    }
}
