/*
 * Loads alert pages and sends status and follow-up changes through CustomerManager, delivering
 * each reply on the main thread to the view. search resets paging to page 0 and replaces the list,
 * while loadMore advances the page and appends. Both share mCurrentPageIndex, and
 * mPageIndexBeforeRefresh lets a failed search put it back. Handlers for list loads and status
 * changes act only when checkActive() holds. Each of the three request methods adds its
 * subscription to mSubscription.
 */
package com.briviren.merchantsmobile.ui.customer.alertnew;

import com.briviren.merchantsmobile.bean.customer.AlertWrapperBean;
import com.briviren.merchantsmobile.module.CustomerManager;
import com.briviren.merchantsmobile.module.impl.CustomerManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CustomerAlertPresenter extends BasePresenter<CustomerAlertContact.View> implements CustomerAlertContact.Presenter {

    private CustomerManager mCustomerManager;

    /**
     * Zero-based page sent to getCustomerAlertList. search sets it back to 0 before each reload.
     */
    private int mCurrentPageIndex = 0;
    private int mPageIndexBeforeRefresh;

    public CustomerAlertPresenter(CustomerAlertContact.View view) {
        super(view);
        mCustomerManager = CustomerManagerImpl.getInstance();
    }

    @Override public void doFirst() {
    }

    @Override public void search(String licensePlate, String status) {
        // Saved for the error handler. For example, after paging to 3, a failed search restores 3
        // so the next loadMore asks for page 4 of the rows still shown.
        mPageIndexBeforeRefresh = mCurrentPageIndex;
        mCurrentPageIndex = 0;
        mView.setRefreshing(true);
        requestData(licensePlate, status, false);
    }

    @Override public void loadMore(String licensePlate, String status) {
        // Incremented before the request. If the load fails, the error handler steps it back, so
        // at index 2 a failed page-3 attempt leaves it at 2.
        mCurrentPageIndex++;
        requestData(licensePlate, status, true);
    }

    private void requestData(String licensePlate, String status, final boolean isAppend) {
        // status is null for the all-alerts tab, and the request pages with the current index.
        Subscription subscription = mCustomerManager.getCustomerAlertList(licensePlate, status, mCurrentPageIndex)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<AlertWrapperBean>() {
                            @Override public void call(AlertWrapperBean responseBody) {
                                if (checkActive()) {
                                    // Both the loading and pull-to-refresh indicators are cleared,
                                    // because either may be showing.
                                    mView.hideLoading();
                                    mView.setRefreshing(false);
                                    if (isAppend) {
                                        mView.appendCustomerAlert(responseBody.getAlertList());
                                    } else {
                                        mView.showCustomerAlert(responseBody.getAlertList());
                                    }
                                    // The total is reported after both replace and append, keeping
                                    // the tab count current.
                                    mView.setTotalCount(responseBody.getTotalCount());
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override public void call(Throwable throwable) {
                                if (checkActive()) {
                                    mView.hideLoading();
                                    mView.setRefreshing(false);
                                    mView.showMessage(throwable.getMessage());
                                    // Never goes below 0. A failed search keeps the rows on
                                    // screen, so the index they were paged to is restored.
                                    if (!isAppend) {
                                        mCurrentPageIndex = mPageIndexBeforeRefresh;
                                    } else if (mCurrentPageIndex != 0) {
                                        mCurrentPageIndex--;
                                    }
                                }
                            }
                        }
                );
        mSubscription.add(subscription);
    }

    @Override public void modifyAlertStatus(String alertId, final int status) {
        // Only onCompleted applies the new status to the row. onNext does nothing, and onError
        // leaves the row as it was.
        mView.showLoading();
        Subscription subscription = mCustomerManager.modifyAlert(alertId, status)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Subscriber<Void>() {
                            @Override public void onCompleted() {
                                if (checkActive()) {
                                    mView.hideLoading();
                                    mView.refreshStatus(status);
                                }
                            }

                            @Override public void onError(Throwable e) {
                                if (checkActive()) {
                                    mView.hideLoading();
                                    mView.showMessage(e.getMessage());
                                }
                            }

                            @Override public void onNext(Void aVoid) {
                            }
                        }
                );
        mSubscription.add(subscription);
    }

    /**
     * The loading indicator covers the request and is cleared in onCompleted or onError.
     */
    @Override public void modifyAlertFollowupContent(String alertId, final String followupContent) {
        mView.showLoading();
        Subscription subscription = mCustomerManager.modifyAlertFollowupContent(alertId, followupContent)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Subscriber<Void>() {
                            @Override public void onCompleted() {
                                if (checkActive()) {
                                    mView.hideLoading();
                                }
                            }

                            @Override public void onError(Throwable e) {
                                if (checkActive()) {
                                    mView.hideLoading();
                                    mView.showMessage(e.getMessage());
                                }
                            }

                            @Override public void onNext(Void aVoid) {
                                // Unlike refreshStatus, the remark is applied in onNext, so it
                                // runs only if the observable emits an item and is not guarded by
                                // checkActive().
                                mView.refreshRemark(followupContent);
                            }
                        }
                );
        mSubscription.add(subscription);
    }
}
