/*
 * Declares a presenter that checks for news push messages and a view that is told whether any
 * exist.
 */
package com.briviren.merchantsmobile.ui.myself;

import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

interface MyContract {

    interface Presenter extends IPresenter {

        void checkNewsPushMessage();
    }

    interface View extends IView{

        void setHasNewsPushMessage(boolean hasNewsPushMessage);
    }
}
