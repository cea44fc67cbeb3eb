/*
 * Declares the contract for the completed-vehicles list: the presenter fetches by an optional
 * keyword, and the view shows a list, an empty state or the end of refreshing.
 */
package com.briviren.merchantsmobile.ui.vehicle.complete;

import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.bean.vehicle.VehicleInfoBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface CompleteVehicleContract {
	interface View extends IView {

		void showVehicleInfos(List<VehicleInfoBean> vehicleInfos);

		void showNoData();

		void setRefreshing(boolean refreshing);
	}

	interface Presenter extends IPresenter {

		void loadVehicleInfos(@Nullable String keyword);

		void requestSearch(@Nullable String keyword);
	}
}
