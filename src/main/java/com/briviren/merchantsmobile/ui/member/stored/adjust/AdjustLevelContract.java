/*
 * Defines the level-adjustment screen, which receives the available levels and the current choice,
 * and the presenter that loads those levels and submits the chosen one with a reason.
 */
package com.briviren.merchantsmobile.ui.member.stored.adjust;

import com.briviren.merchantsmobile.bean.vip.MemberCardBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface AdjustLevelContract {

    interface View extends IView {

        /**
         * Stores the card that a later adjustLevel call will use and shows its name.
         */
        void setSelectedMemberLevel(MemberCardBean memberCardBean);

        void setMemberLevelList(List<MemberCardBean> memberLevelList);

        String getReason();

    }

    interface Presenter extends IPresenter {

        /**
         * Fetches the levels and hands them to the view; a failure is reported through
         * showMessage.
         */
        void loadMemberLevelList();

        void adjustLevel(MemberCardBean memberCardBean, String reason);

    }

}
