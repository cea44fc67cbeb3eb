/*
 * Runs the appraisal screen's server calls through the customer and coupon manager singletons,
 * observes each result on the Android main thread, and reports back to the view. Every callback
 * that updates the view checks checkActive() first, and every subscription goes into the
 * mSubscription set from BasePresenter. search and loadMore share mCurrentPageIndex: search resets
 * it, loadMore advances it, and a failed request steps it back.
 */
package com.briviren.merchantsmobile.ui.customer.appraise;

import com.briviren.merchantsmobile.bean.cm.AppraiseBean;
import com.briviren.merchantsmobile.bean.coupon.CouponCustItemBean;
import com.briviren.merchantsmobile.module.CouponManager;
import com.briviren.merchantsmobile.module.CustomerManager;
import com.briviren.merchantsmobile.module.UserManager;
import com.briviren.merchantsmobile.module.impl.CouponManagerImpl;
import com.briviren.merchantsmobile.module.impl.CustomerManagerImpl;
import com.briviren.merchantsmobile.module.impl.UserManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;
import com.briviren.merchantsmobile.utils.Prompt;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CustomerAppraisePresenter extends BasePresenter<CustomerAppraiseContact.View> implements CustomerAppraiseContact.Presenter{
	private CustomerManager mCustomerManager = CustomerManagerImpl.getInstance();
	private UserManager mUserManager = UserManagerImpl.getInstance();
	private CouponManager mCouponManager = CouponManagerImpl.getInstance();
	/**
	 * Zero-based page number sent with each appraisal list request.
	 */
	private int mCurrentPageIndex = 0;

	public CustomerAppraisePresenter(CustomerAppraiseContact.View view) {
		super(view);
	}

	@Override
	public void doFirst() {

	}

	@Override
	public void search(String licensePlate, String type) {
		mCurrentPageIndex = 0;
		mView.setRefreshing(true);
		// isAppend false makes the result replace the view's rows instead of being appended.
		requestData(licensePlate, type, false);
	}

	@Override
	public void loadMore(String licensePlate, String type) {
		// The index goes up before the request, so after page 0 this asks for page 1; if that
		// fails, the error handler returns it to 0.
		mCurrentPageIndex ++;
		requestData(licensePlate, type, true);
	}


	/**
	 * Shared by search and loadMore. Success hides the indicators, replaces or appends rows
	 * depending on isAppend, and always reports the server's total count.
	 */
	private void requestData(String licensePlate, String type, final boolean isAppend){
		Subscription s = mCustomerManager.getCustomerAppraiseList(licensePlate, type, mCurrentPageIndex)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<AppraiseBean>() {
					@Override
					public void call(AppraiseBean appraiseBean) {
						// Results arriving after the view has gone inactive are dropped.
						if(checkActive()){
							mView.hideLoading();
							mView.setRefreshing(false);
							if(isAppend){
								mView.appendCustomerAppraise(appraiseBean.getAppraiseList());
							}else{
								mView.showCustomerAppraise(appraiseBean.getAppraiseList());
							}
							mView.setTotalCount(appraiseBean.getTotalCount());
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						if(checkActive()){
							mView.hideLoading();
							mView.setRefreshing(false);
							mView.showMessage(throwable.getMessage());
							// Undoes loadMore's increment, but never goes below page 0.
							if(mCurrentPageIndex != 0) mCurrentPageIndex --;
						}
					}
				});
		mSubscription.add(s);
	}

	//编辑备注
	@Override
	public void modifyAnswerContent(String appraiseId, final String answerContent, String isSendAnswer, String isSendAnswerContent) {
		// The Observable emits no values; on completion the text that was sent is pushed back to
		// the view as the new remark.
		mView.showLoading();
		Subscription s = mCustomerManager.modifyAnswerContent(appraiseId, answerContent, isSendAnswer, isSendAnswerContent)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Void>() {
					@Override
					public void onCompleted() {
						if(checkActive()){
							mView.hideLoading();
							mView.refreshRemark(answerContent);
						}
					}

					@Override
					public void onError(Throwable e) {
						if(checkActive()){
							mView.hideLoading();
							mView.showMessage(e.getMessage());
						}
					}

					@Override
					public void onNext(Void aVoid) {

					}
				});
		mSubscription.add(s);
	}

	//评价已解决
	@Override
	public void appraiseResovled(String appraiseId) {
		// The server's new status string is passed to the view in onNext, and onCompleted only
		// hides the loading indicator.
		mView.showLoading();
		Subscription s = mCustomerManager.appraiseResovled(appraiseId)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<String>() {
					@Override
					public void onCompleted() {
						if(checkActive()){
							mView.hideLoading();
						}
					}

					@Override
					public void onError(Throwable e) {
						if(checkActive()){
							mView.hideLoading();
							mView.showMessage(e.getMessage());
						}
					}

					@Override
					public void onNext(String newStatus) {
						mView.refeshStatus(newStatus);
					}
				});
		mSubscription.add(s);
	}

	@Override
	public void loadCouponList() {
		mView.showLoading();
		// The view caches whatever list arrives, including null, for the coupon dialog.
		Subscription s = mCouponManager.getAllCouponList()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<List<CouponCustItemBean>>() {
					@Override
					public void call(List<CouponCustItemBean> couponCustItemBeen) {
						if(checkActive()){
							mView.hideLoading();
							mView.showCouponList(couponCustItemBeen);
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						if(checkActive()){
							mView.hideLoading();
							mView.showMessage(throwable.getMessage());
						}
					}
				});
		mSubscription.add(s);
	}

	@Override
	public void sendCoupon(String orderId, String couponDetail, String phone) {
		mView.showLoading();
		// couponDetail is the JSON built by the fragment; success only shows a toast and hides
		// loading.
		Subscription s = mCouponManager.sendCoupon(orderId, couponDetail, phone)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						if(checkActive()){
							Prompt.showToast("优惠券发送成功");
							mView.hideLoading();
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						if(checkActive()){
							mView.hideLoading();
							mView.showMessage(throwable.getMessage());
						}
					}
				});
		mSubscription.add(s);
	}
}
