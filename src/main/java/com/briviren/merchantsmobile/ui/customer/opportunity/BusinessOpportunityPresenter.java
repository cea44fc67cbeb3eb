/*
 * Runs the paged opportunity list for one licence plate and an optional customer id, and feeds
 * each reply to the view. doFirst and search both start at page 0 and replace the shown list,
 * while loadMore moves one page on and appends. All requests go through requestData, which keeps
 * mCurrentPageIndex in step with what the view shows and undoes the page step when a request
 * fails. The latest subscription and its append mode are kept, so a loadMore issued while a
 * request is still running asks again for that page rather than skipping it.
 */
package com.briviren.merchantsmobile.ui.customer.opportunity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.bean.customer.CustomerServiceWrapperBean;
import com.briviren.merchantsmobile.bean.customer.OpportunitySummaryBean;
import com.briviren.merchantsmobile.module.OpportunityManager;
import com.briviren.merchantsmobile.module.impl.OpportunityManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 商机列表管理
 */

class BusinessOpportunityPresenter extends BasePresenter<BusinessOpportunityContract.View>
        implements BusinessOpportunityContract.Presenter {
    /**
     * Passed to every list request together with the licence plate; it may be null.
     */
    private String mCustomerId;
    private String mLicensePlate;
    /**
     * Taken from OpportunityManagerImpl.getInstance(), so every presenter uses the same manager.
     */
    private OpportunityManager mOpportunityManager;
    private int mCurrentPageIndex;          //当前页码
    /**
     * Page index saved by search, so a failed search can put the index back to the page the rows
     * on screen were loaded to.
     */
    private int mPageIndexBeforeRefresh;
    /**
     * Set by the first doFirst call, so later calls to doFirst load nothing.
     */
    private boolean mAlreadyLoad;
    private Subscription mPendingRequest;   //最近一次请求
    private boolean mPendingAppend;         //最近一次请求是否追加

    public BusinessOpportunityPresenter(BusinessOpportunityContract.View view, @NonNull String licensePlate, @Nullable String customerId) {
        super(view);
        mLicensePlate = licensePlate;
        mCustomerId = customerId;
        mOpportunityManager = OpportunityManagerImpl.getInstance();
    }

    /**
     * 做一些初始化的动作
     */
    @Override
    public void doFirst() {
        // Only the first call triggers the initial search, with no keyword and the alert filter
        // off.
        if (mAlreadyLoad) return;
        mAlreadyLoad = true;
        search(null, false);
    }


    @Override
    public void search(String keyword, boolean alert) {
        // Example: after two loadMore calls the index is 2; it is saved here and reset to 0, and
        // if the search fails the error handler restores 2.
        mPageIndexBeforeRefresh = mCurrentPageIndex;
        mCurrentPageIndex = 0;
        mView.setRefreshing(true);
        requestData(keyword, alert, false);
    }

    private void requestData(String keyword, boolean alert, final boolean isAppend) {
        // A pending request that loadMore replaces is asked for again, so its page is not skipped.
        boolean append = isAppend;
        // Example: a loadMore for page 2 is still running and another loadMore raises the index to
        // 3; it drops back to 2 and page 2 is asked for again. If the running request was a
        // search, its append mode of false is kept, so the reply replaces the list.
        if (isAppend && mPendingRequest != null && !mPendingRequest.isUnsubscribed()) {
            mCurrentPageIndex--;
            append = mPendingAppend;
        }
        final boolean appendResult = append;
        // mSubscription is cleared before the new subscription is added to it, so it holds only
        // the latest request.
        mSubscription.clear();
        Subscription subscription = mOpportunityManager.getOpportunityList(mLicensePlate, mCustomerId, keyword, alert, mCurrentPageIndex)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CustomerServiceWrapperBean<OpportunitySummaryBean>>() {
                    @Override
                    public void call(CustomerServiceWrapperBean<OpportunitySummaryBean> beanWrapperBean) {
                        // The view is touched only while checkActive passes; the page index
                        // handling in the error path runs either way.
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.setRefreshing(false);
                            // appendResult is fixed per request: loadMore adds the page to the list,
                            // search replaces the list.
                            if (appendResult) {
                                mView.appendSummary(beanWrapperBean.data);
                            } else {
                                mView.showSummary(beanWrapperBean.data);
                            }
                            // totalCount is the total reported by the server, not the number of
                            // rows shown so far.
                            mView.setTotal(beanWrapperBean.totalCount);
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
                        // Undoes the increment from loadMore so retrying asks for the same page
                        // again; page 0 is never decremented below zero. A failed search keeps the
                        // rows on screen, so the index they were paged to is restored.
                        if (!appendResult) {
                            mCurrentPageIndex = mPageIndexBeforeRefresh;
                        } else if (mCurrentPageIndex != 0) {
                            mCurrentPageIndex--;
                        }
                    }
                });
        // Kept, so the next loadMore can tell whether this request is still running and which mode
        // it used.
        mPendingRequest = subscription;
        mPendingAppend = appendResult;
        mSubscription.add(subscription);
    }

    @Override
    public void loadMore(String keyword, boolean alert) {
        // The index is raised before the request is built, so requestData asks for the next page;
        // on failure the error handler lowers it again.
        mCurrentPageIndex++;
        requestData(keyword, alert, true);
    }
}
