/*
 * Loads a customer's subscription reminders page by page and changes a reminder's status,
 * delivering results to the view on the Android main thread. mCurrentPageIndex is the paging
 * state. search resets it to 0 and replaces the rows, loadMore advances it and appends, and
 * failures roll it back. Each reply reaches the view only when checkActive passes, and every
 * subscription is added to the inherited mSubscription.
 */
package com.briviren.merchantsmobile.ui.customer.subscribenew;

import com.briviren.merchantsmobile.bean.customer.SubscribeWrapperBean;
import com.briviren.merchantsmobile.module.CustomerManager;
import com.briviren.merchantsmobile.module.impl.CustomerManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CustomerSubscribePresenter extends BasePresenter<CustomerSubscribeContact.View> implements CustomerSubscribeContact.Presenter {

    private CustomerManager mCustomerManager;
    /**
     * Index of the page last requested, starting at 0; requestData sends it unchanged.
     */
    private int mCurrentPageIndex = 0;
    /**
     * Saved by search so that a failed refresh can put the old paging position back.
     */
    private int mPageIndexBeforeRefresh;

    public CustomerSubscribePresenter(CustomerSubscribeContact.View view) {
        super(view);
        mCustomerManager = CustomerManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {
    }

    @Override
    public void search(String customerId, String status) {
        // Example: after two pull-ups the index is 2. It is saved here and reset to 0, and if this
        // request fails the error handler sets it back to 2.
        mPageIndexBeforeRefresh = mCurrentPageIndex;
        mCurrentPageIndex = 0;
        mView.setRefreshing(true);
        requestData(customerId, status, false);
    }

    @Override
    public void loadMore(String customerId, String status) {
        // Incremented before the request, so loading past page 3 asks for index 4. If that fails,
        // the error handler decrements it back to 3.
        mCurrentPageIndex++;
        requestData(customerId, status, true);
    }

    private void requestData(String customerId, String status, final boolean isAppend) {
        // isAppend decides which view callback receives the rows and how the page index is rolled
        // back on error.
        Subscription subscription = mCustomerManager.getCustomerSubscribeList(customerId, status, mCurrentPageIndex)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SubscribeWrapperBean>() {
                    @Override
                    public void call(SubscribeWrapperBean subscribeWrapperBean) {
                        if (checkActive()) {
                            mView.hideLoading();
                            // Both indicators are cleared before the null check, so an empty reply
                            // still ends the refresh.
                            mView.setRefreshing(false);
                            if (subscribeWrapperBean == null) {
                                return;
                            }
                            if (isAppend) {
                                mView.appendCustomerSubscribe(subscribeWrapperBean.getSubscribeList());
                            } else {
                                mView.showCustomerSubscribe(subscribeWrapperBean.getSubscribeList());
                            }
                            // The total comes from the reply itself, not from the number of rows
                            // loaded so far.
                            mView.setTotalCount(subscribeWrapperBean.getTotalCount());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.setRefreshing(false);
                            mView.showMessage(throwable.getMessage());
                            // Never drops below 0. A failed search keeps the rows on screen, so the
                            // index they were paged to is restored.
                            if (!isAppend) {
                                mCurrentPageIndex = mPageIndexBeforeRefresh;
                            } else if (mCurrentPageIndex != 0) {
                                mCurrentPageIndex--;
                            }
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void modifySubscribeStatus(String subscribeId, final int status) {
        // The loading indicator is hidden again on both completion and error.
        mView.showLoading();
        Subscription subscription = mCustomerManager.modifySubscribeStatus(subscribeId, status)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        if (checkActive()) {
                            mView.hideLoading();
                            // Handled in onCompleted because the call emits no value; the status
                            // captured from the method argument is the one written to the row.
                            mView.refreshStatus(status);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (checkActive()) {
                            mView.hideLoading();
                            // On failure the row keeps its old status and only the error message
                            // is shown.
                            mView.showMessage(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }
                });
        mSubscription.add(subscription);
    }
}
