/*
 * Loads completed vehicles through the shared VehicleManager, converts each history record into a
 * list bean off the main thread and hands the result to the view on the main thread. The two
 * public entry points differ only in whether a loading overlay is shown. doFirst runs a load with
 * the stored keyword, which is null until a search has run. Every callback checks checkActive
 * before touching the view.
 */
package com.briviren.merchantsmobile.ui.vehicle.complete;

import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.bean.vehicle.VehicleHistoryBean;
import com.briviren.merchantsmobile.bean.vehicle.VehicleInfoBean;
import com.briviren.merchantsmobile.module.VehicleManager;
import com.briviren.merchantsmobile.module.impl.VehicleManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

class CompleteVehiclePresenter extends
		BasePresenter<CompleteVehicleContract.View>  implements
		CompleteVehicleContract.Presenter {
	private String mLastKeyword;
	private VehicleManager mVehicleManager;

	CompleteVehiclePresenter(CompleteVehicleContract.View view) {
		super(view);
		mVehicleManager = VehicleManagerImpl.getInstance();
	}

	@Override
	public void doFirst() {
		requestSearch(mLastKeyword, false);
	}

	private void requestSearch(@Nullable String keyword, boolean showLoading) {
		// Remembered so that a later doFirst call repeats the same search.
		mLastKeyword = keyword;

		if(showLoading) {
			mView.showLoading();
		}
		// The conversion runs on the computation scheduler, and the second observeOn switches back
		// to the main thread before any view method is called.
		Subscription subscription = mVehicleManager.getVehicleFinishedList(keyword)
				.observeOn(Schedulers.computation())
				.map(new Func1<List<VehicleHistoryBean>, List<VehicleInfoBean>>() {
					@Override
					public List<VehicleInfoBean> call(List<VehicleHistoryBean> histories) {
						return convert2VehicleInfoBean(histories);
					}})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<List<VehicleInfoBean>>() {
					@Override
					public void onCompleted() {
						if(checkActive()) {
							mView.hideLoading();
							mView.setRefreshing(false);
						}
					}

					@Override
					public void onError(Throwable e) {
						if(checkActive()) {
							mView.hideLoading();
							mView.setRefreshing(false);
							mView.showMessage(e.getMessage());
						}
                    }

					@Override
					public void onNext(List<VehicleInfoBean> vehicleInfos) {
						if(checkActive()) {
							// A null or empty result is shown as the no-data state rather than as
							// an empty list.
							if(vehicleInfos != null && vehicleInfos.size() > 0) {
								mView.showVehicleInfos(vehicleInfos);
							} else {
								mView.showNoData();
							}
						}
					}
				});
		mSubscription.add(subscription);
	}

	private List<VehicleInfoBean> convert2VehicleInfoBean(List<VehicleHistoryBean> histories) {
		// histories must be non-null; each record is copied field by field, so 3 histories yield 3
		// beans in the same order.
		List<VehicleInfoBean> vehicleInfos = new ArrayList<>(histories.size());

		VehicleInfoBean vehicleInfo;
		for(VehicleHistoryBean history : histories) {
			vehicleInfo = new VehicleInfoBean();
			vehicleInfo.setFid(history.getUuid());
			vehicleInfo.setCarno(history.getLicense());
			vehicleInfo.setLogo_url(history.getImg());
			vehicleInfo.setBillStatus(history.getBillStatus());
			vehicleInfo.setServiceStatus(history.getServiceStatus());
			vehicleInfo.setReturnedBill(history.isReturnBill());
			vehicleInfos.add(vehicleInfo);
		}

		return vehicleInfos;
	}

	@Override
	public void requestSearch(@Nullable String keyword) {
		requestSearch(keyword, true);
	}

	@Override
	public void loadVehicleInfos(@Nullable String keyword) {
		requestSearch(keyword, false);
	}
}
