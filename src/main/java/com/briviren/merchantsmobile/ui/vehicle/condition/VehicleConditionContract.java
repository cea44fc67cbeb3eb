/*
 * Declares the contract for viewing and saving a vehicle's condition: the presenter loads the
 * condition and saves base and check info, while the view shows the result, upload progress, the
 * save outcome and whether editing is allowed.
 */
package com.briviren.merchantsmobile.ui.vehicle.condition;

import com.briviren.merchantsmobile.bean.common.CarBaseInfoBean;
import com.briviren.merchantsmobile.bean.common.CarCheckInfoBean;
import com.briviren.merchantsmobile.bean.jx.JXResultBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

interface VehicleConditionContract {
	interface View extends IView {
		/**
		 * 车况信息*/
		void showVehicleCondition(JXResultBean result);
		
		/**
		 * 显示上传进度*/
		void showUploadProgress(int progress);
		
		void hideUploadProgress();

		void showSaveSuccessful();

		void showSaveErrorMsg(String msg);

		/**
		 * 可编辑*/
		void onEditable();

		/**
		 * 不可编辑*/
		void onUnEditable();

	}

	interface Presenter extends IPresenter {
		/**
		 * 加载车况信息*/
		void loadVehicleCondition();
		/**
		 * 保存车况*/
		void saveMsg(CarBaseInfoBean carBaseInfo, CarCheckInfoBean carCheckInfo);
	}
}
