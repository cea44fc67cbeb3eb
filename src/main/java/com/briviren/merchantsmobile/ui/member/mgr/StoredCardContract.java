/*
 * Pairs a view that displays a list of member levels with a presenter that loads them and delivers
 * them through showStoredCard.
 */
package com.briviren.merchantsmobile.ui.member.mgr;

import com.briviren.merchantsmobile.bean.member.MemberLevelBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface StoredCardContract {

    interface View extends IView {
        void showStoredCard(List<MemberLevelBean> data);
    }

    interface Presenter extends IPresenter {
        void loadStoredCard();
    }
}
