/*
 * Pairs the card-detail screen with its presenter: the presenter loads the detail or gifts an
 * amount, and the view receives the loaded bean.
 */
package com.briviren.merchantsmobile.ui.member.stored;

import com.briviren.merchantsmobile.bean.vip.MemberCardDetailBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

interface StoredCardDetailContract {
    interface Presenter extends IPresenter {
        void loadDetail();
        void giftAmount(double amount);
    }

    interface View extends IView {
        void setDetail(MemberCardDetailBean mMemberCardDetail);
    }
}
