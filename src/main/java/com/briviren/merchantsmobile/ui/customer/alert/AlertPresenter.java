/*
 * Pages through the alerts of one license plate fixed at construction, with an optional keyword.
 * doFirst runs a single initial search with no keyword. search restarts at page 0 and loadMore
 * steps to the next page; both call requestData, which clears mSubscription before it asks
 * getAlertList. A success replaces or appends rows and shows the total, and a failure moves the
 * page index back.
 */
package com.briviren.merchantsmobile.ui.customer.alert;

import android.support.annotation.NonNull;

import com.briviren.merchantsmobile.bean.customer.AlertBean;
import com.briviren.merchantsmobile.bean.customer.CustomerServiceWrapperBean;
import com.briviren.merchantsmobile.module.CustomerManager;
import com.briviren.merchantsmobile.module.impl.CustomerManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class AlertPresenter extends BasePresenter<AlertContract.View> implements AlertContract.Presenter {

    /**
     * Page sent with the next request; starts at 0, is reset by search and advanced by loadMore.
     */
    private int mCurrentPageIndex;
    /**
     * Index saved by search before its reset, put back if that search fails.
     */
    private int mPageIndexBeforeRefresh;
    private CustomerManager mCustomerManager;

    /**
     * Plate sent with every request made by this presenter.
     */
    private String mLicensePlate;
    /**
     * Makes doFirst load only once.
     */
    private boolean mAlreadyLoad;

    public AlertPresenter(AlertContract.View view, @NonNull String licensePlate) {
        super(view);
        mLicensePlate = licensePlate;
        mCustomerManager = CustomerManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {
        if (mAlreadyLoad) {
            return;
        }
        mAlreadyLoad = true;
        // A null keyword asks for the plate's alerts without a keyword.
        search(null);
    }

    @Override
    public void search(String keyword) {
        // Saves the page the current rows reached, so a failed search can restore it.
        mPageIndexBeforeRefresh = mCurrentPageIndex;
        mCurrentPageIndex = 0;
        mView.setRefreshing(true);
        requestData(keyword, false);
    }

    @Override
    public void loadMore(String keyword) {
        // Advances first so requestData asks for the next page; a failure steps it back.
        mCurrentPageIndex++;
        requestData(keyword, true);
    }

    private void requestData(String keyword, final boolean isAppend) {
        // Clears earlier requests out of mSubscription before this one is added, so only the
        // newest request stays registered.
        mSubscription.clear();
        Subscription s = mCustomerManager.getAlertList(mLicensePlate, keyword, mCurrentPageIndex)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CustomerServiceWrapperBean<AlertBean>>() {
                    @Override
                    public void call(CustomerServiceWrapperBean<AlertBean> alertBeanCustomerServiceWrapperBean) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.setRefreshing(false);
                            // A load-more page goes below the shown rows; a search result replaces
                            // them.
                            if (isAppend) {
                                mView.appendAlert(alertBeanCustomerServiceWrapperBean.data);
                            } else {
                                mView.showAlert(alertBeanCustomerServiceWrapperBean.data);
                            }
                            mView.setTotal(alertBeanCustomerServiceWrapperBean.totalCount);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.setRefreshing(false);
                            mView.showMessage(throwable.getMessage());
                        }
                        // Rolls back the page increment from loadMore so the same page is asked
                        // for again next time; page 0 is never lowered. A failed search keeps the
                        // rows on screen, so the index they were paged to is restored.
                        if (!isAppend) {
                            mCurrentPageIndex = mPageIndexBeforeRefresh;
                        } else if (mCurrentPageIndex != 0) {
                            mCurrentPageIndex--;
                        }
                    }
                });
        mSubscription.add(s);
    }
}
