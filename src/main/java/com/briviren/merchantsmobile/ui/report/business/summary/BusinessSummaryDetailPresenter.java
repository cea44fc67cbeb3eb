/*
 * Fetches pages of business summary detail rows from ReportManager, using a filter fixed at
 * construction plus a keyword. searchDetail restarts at page 0 and has the view replace its rows;
 * loadMore moves to the next page and has the view append them. Both share mCurrentPageIndex,
 * which the error handler rolls back. Responses are handled on the Android main thread and reach
 * the view only while checkActive passes.
 */
package com.briviren.merchantsmobile.ui.report.business.summary;

import com.briviren.merchantsmobile.bean.report.BusinessSummaryDetailBean;
import com.briviren.merchantsmobile.module.ReportManager;
import com.briviren.merchantsmobile.module.impl.ReportManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class BusinessSummaryDetailPresenter extends BasePresenter<BusinessSummaryDetailContract.View>
        implements BusinessSummaryDetailContract.Presenter {

    private ReportManager mReportManager;
    /**
     * Zero-based index of the page last requested; it is advanced before a load-more request and
     * kept after a successful empty page.
     */
    private int mCurrentPageIndex;
    /**
     * Index saved by searchDetail so that a failed search can restore it.
     */
    private int mPageIndexBeforeRefresh;

    private boolean mAlreadyLoad;
    // 以下信息是由intent带来的
    private final int mType;
    private final String mShopId;
    private final String mStartTime;
    private final String mEndTime;
    private final int mBusinessType;

    public BusinessSummaryDetailPresenter(BusinessSummaryDetailContract.View view, int type, String shopId, String startTime, String endTime, int businessType) {
        super(view);
        mCurrentPageIndex = 0;
        mReportManager = ReportManagerImpl.getInstance();

        mType = type;
        mShopId = shopId;
        mStartTime = startTime;
        mEndTime = endTime;
        mBusinessType = businessType;
    }

    // 只在第一次调用时做一次刷新
    @Override
    public void doFirst() {
        if (mAlreadyLoad) {
            return;
        }
        // Set before loading begins, so any later call, even one made while this first request
        // runs, returns at once. This first search sends a null keyword.
        mAlreadyLoad = true;
        // 展示转圈界面
        mView.showLoading();
        // 设置成下拉刷新的样式
        mView.setRefreshing(true);
        // 手动触发刷新动作
        searchDetail(null);
    }

    @Override
    public void searchDetail(String keyword) {
        // Clearing the tracked subscriptions drops earlier requests, so their late results cannot
        // land on top of this search.
        mSubscription.clear();
        // For example, after two load-mores the index is 2. It is saved as 2, reset to 0, and put
        // back to 2 if this search fails.
        mPageIndexBeforeRefresh = mCurrentPageIndex;
        mCurrentPageIndex = 0;
        requestData(keyword, false);
    }

    @Override
    public void loadMore(String keyword) {
        // Incremented before the request, so from page 0 this asks for page 1. Unlike a search,
        // this leaves pending requests running.
        mCurrentPageIndex++;
        requestData(keyword, true);
    }

    private void requestData(String keyword, final boolean isAppend) {
        Subscription subscription = mReportManager.getBusinessSummaryDetail(mType, mShopId, mStartTime, mEndTime,
                mBusinessType, keyword, mCurrentPageIndex)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<BusinessSummaryDetailBean>>() {
                    @Override
                    public void call(List<BusinessSummaryDetailBean> data) {
                        if (checkActive()) {
                            // Both the loading view from doFirst and the pull indicator are
                            // dismissed before the rows are delivered.
                            mView.hideLoading();
                            mView.setRefreshing(false);
                            if (isAppend) {
                                mView.setRefreshing(false);
                                mView.appendDetail(data);
                            } else {
                                mView.showDetail(data);
                            }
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
                        // Runs even when the view is gone so the page index stays consistent; page
                        // 0 is never decremented below zero. For example, a failed load of page 3
                        // leaves the index at 2. A failed search keeps the rows on screen, so the
                        // index they were paged to is restored.
                        if (!isAppend) mCurrentPageIndex = mPageIndexBeforeRefresh;
                        else if (mCurrentPageIndex != 0) mCurrentPageIndex--;
                    }
                });
        // Tracked so the next searchDetail can clear it.
        mSubscription.add(subscription);
    }
}
