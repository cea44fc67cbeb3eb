/*
 * Turns the paid-order screen's requests into calls on the sale-order and coupon managers, each
 * tagged with the order id given at construction. Each method shows loading, observes the result
 * on the Android main thread and adds the subscription to mSubscription from BasePresenter. Every
 * callback first checks checkActive() and leaves the view alone if it fails. On error, loading is
 * hidden and the exception message is shown.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay;

import com.briviren.merchantsmobile.bean.coupon.CouponCustItemBean;
import com.briviren.merchantsmobile.module.CouponManager;
import com.briviren.merchantsmobile.module.SaleOrderManager;
import com.briviren.merchantsmobile.module.impl.CouponManagerImpl;
import com.briviren.merchantsmobile.module.impl.SaleOrderManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;
import com.briviren.merchantsmobile.utils.Prompt;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class PayOrderSuccessPresenter extends BasePresenter<PayOrderSuccessContract.View> implements PayOrderSuccessContract.Presenter {
	private SaleOrderManager mSaleOrderManager;
    private CouponManager mCouponManager;
	private String mOrderId;

	public PayOrderSuccessPresenter(PayOrderSuccessContract.View view, String orderId) {
		super(view);
		mOrderId = orderId;
		mSaleOrderManager = SaleOrderManagerImpl.getInstance();
		mCouponManager = CouponManagerImpl.getInstance();
	}

	/**
	 * Does nothing here; the activity starts coupon loading from onCreate.
	 */
	@Override
	public void doFirst() {
	    
	}

	@Override
	public void setOrderAlertTime(String type, String typeAfter, String alertStatus, String alertContent) {
		mView.showLoading();
		// onNext asks the view to redraw the alert row. Loading is hidden only in onCompleted or
		// onError.
		Subscription subscription = mSaleOrderManager.setOrderAlertTime(mOrderId, type, typeAfter, alertStatus, alertContent)
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Subscriber<Void>() {

			@Override
			public void onCompleted() {
                if (checkActive()) {
					mView.hideLoading();
    			}
			}

			@Override
			public void onError(Throwable e) {
                if (checkActive()) {
					mView.hideLoading();
					mView.showMessage(e.getMessage());
    			}
			}

			@Override
			public void onNext(Void t) {
                if (checkActive()) {
					mView.setAlertTimeSuccess();
                }
			}
		});
		mSubscription.add(subscription);
	}

	@Override
	public void setOrderVisitTime(String type, String typeAfter, String alertStatus) {
		mView.showLoading();
		// Works like setOrderAlertTime, but onNext redraws the visit row.
		Subscription subscription = mSaleOrderManager.setOrderVisitTime(mOrderId, type, typeAfter, alertStatus)
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Subscriber<Void>() {

			@Override
			public void onCompleted() {
                if (checkActive()) {
					mView.hideLoading();
    			}
			}

			@Override
			public void onError(Throwable e) {
                if (checkActive()) {
					mView.hideLoading();
					mView.showMessage(e.getMessage());
    			}
			}

			@Override
			public void onNext(Void t) {
                if (checkActive()) {
					mView.setVisitTimeSuccess();
                }
			}
		});
		mSubscription.add(subscription);
	}

	@Override
	public void loadCouponList() {
		mView.showLoading();
		// Uses success and error actions only, with no completion handler, so loading is hidden
		// inside the success callback before the list is handed over.
		Subscription subscription = mCouponManager.getAllCouponList()
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Action1<List<CouponCustItemBean>>() {
			
			@Override
			public void call(List<CouponCustItemBean> coupList) {
				if (checkActive()) {
					mView.hideLoading();
					mView.showCouponList(coupList);
				}
			}
		}, new Action1<Throwable>() {

			@Override
			public void call(Throwable e) {
				if (checkActive()) {
					mView.hideLoading();
					mView.showMessage(e.getMessage());
				}
			}
		});
		mSubscription.add(subscription);
	}

	@Override
	public void sendCoupon(String coupList, String userPhone) {
		mView.showLoading();
		// coupList is the JSON text built by the activity and is passed on unchanged with the
		// phone number.
		Subscription subscription = mCouponManager.sendCoupon(mOrderId, coupList, userPhone)
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Action1<Void>() {
			
			@Override
			public void call(Void t) {
				if (checkActive()) {
					// The toast is shown before sendCouponSuccess, which closes the screen.
					Prompt.showToast("优惠券发送成功");
					mView.hideLoading();
					mView.sendCouponSuccess();
				}
			}
		}, new Action1<Throwable>() { 

			@Override
			public void call(Throwable e) {
				if (checkActive()) {
					mView.hideLoading();
					mView.showMessage(e.getMessage());
				}
			}
		});
		mSubscription.add(subscription);
	}
}
