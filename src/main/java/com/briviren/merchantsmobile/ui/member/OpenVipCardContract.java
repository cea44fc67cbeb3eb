package com.briviren.merchantsmobile.ui.member;

import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

/**
 * MVP contract for the first step of opening a membership: the member's plate, phone and name.
 */
interface OpenVipCardContract {

    interface View extends IView {
        /**
         * The phone may be used for this plate: go on to picking the cards.
         */
        void skip2CardPicker();
    }

    interface Presenter extends IPresenter {
        /**
         * On success the view moves on to the card picker. On failure it shows the error message.
         */
        void checkMember(String mobilePhone, String licensePlate);
    }
}
