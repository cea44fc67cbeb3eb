/*
 * Loads pages of a customer's opportunities, applies status and follow-up edits, and passes each
 * result back to the view on the main thread. search and loadMore share mCurrentPageIndex: search
 * saves it and resets it to 0, loadMore advances it, and requestData sends whatever value is
 * current. Each callback checks checkActive first, so nothing reaches a view that is no longer
 * active. Each subscription is added to the base presenter's mSubscription.
 */
package com.briviren.merchantsmobile.ui.customer.opportunitynew;

import com.briviren.merchantsmobile.bean.customer.OpportunityBean;
import com.briviren.merchantsmobile.module.CustomerManager;
import com.briviren.merchantsmobile.module.UserManager;
import com.briviren.merchantsmobile.module.impl.CustomerManagerImpl;
import com.briviren.merchantsmobile.module.impl.UserManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CustomerOpportunityPresenter extends BasePresenter<CustomerOpportunityContact.View>
        implements CustomerOpportunityContact.Presenter {

    /**
     * Zero-based page last requested; it changes before each request and is wound back when that
     * request fails.
     */
    private int mCurrentPageIndex = 0;
    /**
     * Saved by search so that a failed refresh can return to the page the rows on screen were
     * paged to.
     */
    private int mPageIndexBeforeRefresh;
    private CustomerManager mCustomerManager;
    private UserManager mUserManager;

    public CustomerOpportunityPresenter(CustomerOpportunityContact.View view) {
        super(view);
        mCustomerManager = CustomerManagerImpl.getInstance();
        mUserManager = UserManagerImpl.getInstance();
    }

    @Override
    public void search(String licensePlate, String status) {
        // Example: after two loadMore calls the index is 2; search saves 2 and sends page 0, and
        // if that fails the index goes back to 2.
        mPageIndexBeforeRefresh = mCurrentPageIndex;
        mCurrentPageIndex = 0;
        mView.setRefreshing(true);
        requestData(licensePlate, status, false);
    }

    @Override
    public void loadMore(String licensePlate, String status) {
        // Advanced before the request, so an index of 1 asks for page 2; unlike search, no
        // refreshing spinner is started here.
        mCurrentPageIndex++;
        requestData(licensePlate, status, true);
    }

    private void requestData(String licensePlate, String status, final boolean isAppend) {
        Subscription subscription = mCustomerManager.getCustomerOpportunityList(licensePlate, status, mCurrentPageIndex)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OpportunityBean>() {
                    @Override
                    public void call(OpportunityBean opportunityBean) {
                        // Loading and refresh indicators are cleared on every result, even a null
                        // one, which leaves the rows and the count unchanged.
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.setRefreshing(false);
                            if (opportunityBean == null) {
                                return;
                            }
                            // isAppend chooses between adding rows below and replacing them, and
                            // the total count is updated in both cases.
                            if(isAppend) {
                                mView.appendCustomerOpportunity(opportunityBean.getOpportunityList());
                            } else {
                                mView.showCustomerOpportunity(opportunityBean.getOpportunityList());
                            }
                            mView.setTotalCount(opportunityBean.getTotalCount());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.setRefreshing(false);
                            mView.showMessage(throwable.getMessage());
                            // The index never drops below 0. A failed search keeps the rows on
                            // screen, so the index they were paged to is restored.
                            if(!isAppend) {
                                mCurrentPageIndex = mPageIndexBeforeRefresh;
                            } else if(mCurrentPageIndex != 0) {
                                // Example: a failed load of page 3 returns the index to 2.
                                mCurrentPageIndex--;
                            }
                        }
                    }
                });
        // Kept with the presenter's other subscriptions in the base class's mSubscription.
        mSubscription.add(subscription);
    }

    @Override
    public void modifyOpportunityStatus(String opportunityId, final int status) {
        // Loading stays visible until onCompleted or onError; onNext does nothing because the call
        // yields no value.
        mView.showLoading();
        Subscription subscription = mCustomerManager.modifyOpportunityStatus(opportunityId, status)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        if (checkActive()) {
                            mView.hideLoading();
                            // Only completion updates the row, and it passes back the status that
                            // was sent.
                            mView.refreshStatus(status);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage(throwable.getMessage());
                        }
                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void modifyOpportunityFollowupContent(String opportunityId, final String followupContent) {
        mView.showLoading();
        Subscription subscription = mCustomerManager.modifyOpportunityFollowupContent(opportunityId, followupContent)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        if (checkActive()) {
                            mView.hideLoading();
                            // The view's remembered row gets the text that was sent, not a value
                            // returned by the server.
                            mView.refreshRemark(followupContent);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage(throwable.getMessage());
                        }
                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void doFirst() {

    }
}
