/*
 * Contract for the member detail screen: loading one member's detail and gifting that member an
 * amount.
 */
package com.briviren.merchantsmobile.ui.member;

import com.briviren.merchantsmobile.bean.member.MemberDetailBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

public interface MemberDetailContact {

    interface View extends IView{
        void showMemberDetail(MemberDetailBean memberDetail);
    }

    interface Presenter extends IPresenter{
        void getMemberDetail();

        void giftAmount(double amount);
    }

}
