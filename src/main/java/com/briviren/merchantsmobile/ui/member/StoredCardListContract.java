/*
 * Contract between the stored-card picker screen and its presenter: the presenter loads the card
 * list, and the view displays what it receives.
 */
package com.briviren.merchantsmobile.ui.member;

import com.briviren.merchantsmobile.bean.vip.MemberCardBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface StoredCardListContract {
    interface Presenter extends IPresenter {
        void loadCardList();
    }

    interface View extends IView {
        void showCardList(List<MemberCardBean> cardList);
    }
}
