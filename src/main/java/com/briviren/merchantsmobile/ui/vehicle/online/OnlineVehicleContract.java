/*
 * Contract between the online vehicle list's presenter and view: the presenter takes a search
 * keyword, which may be null, and answers by giving the view vehicle data, an empty state or a
 * refresh state.
 */
package com.briviren.merchantsmobile.ui.vehicle.online;

import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.bean.vehicle.VehicleOnlineInfoBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

interface OnlineVehicleContract {

    interface Presenter extends IPresenter {
        void requestSearch(@Nullable String content);

        void loadVehicleInfos(@Nullable String content);

    }

    interface View extends IView {
        void showVehicleInfos(VehicleOnlineInfoBean vehicleInfos);

        void showNoData();

        void setRefreshing(boolean isRefreshing);
    }
}
