/*
 * Pairs the detail view's setDetail callback with a presenter that loads one card's detail and
 * deletes that card.
 */
package com.briviren.merchantsmobile.ui.member.mgr;

import com.briviren.merchantsmobile.bean.member.MemberLevelDetailBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

interface StoredCardDetailContract {

    interface View extends IView {
        void setDetail(MemberLevelDetailBean detail);
    }

    interface Presenter extends IPresenter {
        void loadDetail();

        void delete();
    }
}
