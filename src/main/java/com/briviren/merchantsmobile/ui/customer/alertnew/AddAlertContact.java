/*
 * Links the add-alert screen to its presenter: the presenter takes every form field as a string,
 * and the view gets addSuccess once saving finishes.
 */
package com.briviren.merchantsmobile.ui.customer.alertnew;

import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

public interface AddAlertContact {

    interface Presenter extends IPresenter {
        void addAlert(String licensePlate,String username,String phone,String kilometre,String type,String otherType,String month,String otherTime);
    }

    interface View extends IView {
        void addSuccess();
    }
}
