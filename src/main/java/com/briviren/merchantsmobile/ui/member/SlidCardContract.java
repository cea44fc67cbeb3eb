package com.briviren.merchantsmobile.ui.member;

import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

/**
 * MVP contract for adding a secondary car to a member's card.
 */
interface SlidCardContract {

    interface View extends IView {
    }

    interface Presenter extends IPresenter {
        /**
         * Adds a secondary car to the member whose id the presenter was built with.
         */
        void addSlidCar(String licensePlate, String userPhone, String username);
    }
}
