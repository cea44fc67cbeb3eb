/*
 * The view exposes the name, content and date fields and can lock or unlock editing. The presenter
 * adds an alert, or modifies one with a status only, or with a name, a date and an optional
 * status. Null keeps the current status.
 */
package com.briviren.merchantsmobile.ui.customer.alert;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

interface AlertDetailContract {
    interface View extends IView {

        String getName();

        void setName(String name);

        String getContent();

        void setContent(String content);

        void setDate(String date);

        String getDate();

        void onEditable();

        void onUnEditable();

        void changeStatus(int status);
    }

    interface Presenter extends IPresenter {
        void addAlert(@NonNull String alertType, @NonNull String alertTime);

        void modifyAlert(int done);

        void modifyAlert(@NonNull String alertType, @NonNull String alertTime, @Nullable Integer done);
    }
}
