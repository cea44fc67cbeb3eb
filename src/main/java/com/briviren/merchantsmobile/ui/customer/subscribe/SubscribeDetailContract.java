/*
 * Defines the contract between the appointment detail screen and its presenter. The presenter
 * reads and writes the content, date and edit mode through View. The view asks the presenter to
 * add an appointment or to modify one; a null status keeps the current status.
 */
package com.briviren.merchantsmobile.ui.customer.subscribe;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

interface SubscribeDetailContract {

    interface View extends IView {

        String getContent();

        void setContent(String content);

        void setDate(String date);

        String getDate();

        void onEditable();

        void onUnEditable();

        void changeStatus(int status);

    }

    interface Presenter extends IPresenter {

        void addSubscribe(@NonNull String content, @NonNull String date);

        void modifySubscribe(@NonNull String content, @NonNull String date, @Nullable Integer status);
    }
}
