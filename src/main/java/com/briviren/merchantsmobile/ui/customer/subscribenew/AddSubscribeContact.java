/*
 * Contract for adding one subscription. The presenter takes plate, name, phone, time and content,
 * and the view gets addSuccess on success.
 */
package com.briviren.merchantsmobile.ui.customer.subscribenew;

import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

public interface AddSubscribeContact {

    interface Presenter extends IPresenter {
        void addSubscribe(String licensePlate, String username, String phone, String bizTime, String subscribeContent);
    }

    interface View extends IView {
        void addSuccess();
    }
}
