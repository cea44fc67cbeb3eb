/*
 * Defines the freeze screen, which supplies the reason, and the presenter that freezes or
 * unfreezes the card.
 */
package com.briviren.merchantsmobile.ui.member.stored.adjust;

import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

interface FrozenCardContract {

    interface View extends IView {

        String getReason();

    }

    interface Presenter extends IPresenter {

        void freeze(String reason);

        void unfreeze(String reason);

    }

}
