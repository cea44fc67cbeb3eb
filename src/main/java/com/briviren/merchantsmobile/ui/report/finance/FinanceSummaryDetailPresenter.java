/*
 * Loads finance detail pages for one tab from ReportManager and pushes them to the view. The query
 * filters are fixed at construction, and only the page index changes: searchDetail restarts at
 * page 0 and replaces the rows, while loadMore moves one page ahead and appends. Every request is
 * added to mSubscription and delivered on the main thread. A failure shows the error message and
 * moves the page index back so the same page can be requested again. doFirst runs the first
 * search, with no keyword, once per presenter.
 */
package com.briviren.merchantsmobile.ui.report.finance;

import com.briviren.merchantsmobile.bean.report.FinanceSummaryDetailBean;
import com.briviren.merchantsmobile.module.ReportManager;
import com.briviren.merchantsmobile.module.impl.ReportManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 财务统计明细Presenter
 */
class FinanceSummaryDetailPresenter extends BasePresenter<FinanceSummaryDetailContract.View> implements FinanceSummaryDetailContract.Presenter {

    private final int mType;
    private final String mShopId;
    private final String mStartTime;
    private final String mEndTime;
    private final int mShowType;
    private final int mDataType;
    private final String mFinanceType;
    private final String mStatus;

    /**
     * Zero-based page number sent with each request.
     */
    private int mCurrentPageIndex = 0;
    /**
     * Page index held before the latest search, restored if that search fails.
     */
    private int mPageIndexBeforeRefresh;
    /**
     * Set by the first doFirst so that later calls return at once.
     */
    private boolean mAlreadyLoad;

    private ReportManager mReportManager = ReportManagerImpl.getInstance();

    public FinanceSummaryDetailPresenter(FinanceSummaryDetailContract.View view, int type, String shopId,
                                         String startTime, String endTime, int showType, int dataType,
                                         String financeType, String status) {
        super(view);
        mType = type;
        mShopId = shopId;
        mStartTime = startTime;
        mEndTime = endTime;
        mShowType = showType;
        mDataType = dataType;
        mFinanceType = financeType;
        mStatus = status;
    }

    @Override
    public void doFirst() {
        if(mAlreadyLoad) {
            return;
        }

        mAlreadyLoad = true;
        // The first query shows both the loading state and the list's refresh header.
        mView.showLoading();
        mView.setRefreshing(true);

        searchDetail(null);
    }

    @Override
    public void searchDetail(String keyword) {
        // Empties mSubscription, where requestData collects every request, before starting over at
        // the first page.
        mSubscription.clear();

        // Example: after two load-more calls the index is 2. A search saves 2 and resets to 0, and
        // a failed search puts 2 back.
        mPageIndexBeforeRefresh = mCurrentPageIndex;
        mCurrentPageIndex = 0;

        requestData(keyword, false);
    }

    @Override
    public void loadMore(String keyword) {
        // Advanced before the request so that it asks for the next page; the error handler undoes
        // this on failure.
        mCurrentPageIndex++;
        
        requestData(keyword, true);
    }

    private void requestData(String keyword, final boolean isAppend) {
        Subscription subscription = mReportManager.getFinanceSummaryDetail(mType, mShopId, mStartTime, mEndTime,
                mShowType, mDataType, mFinanceType, mStatus, keyword, mCurrentPageIndex)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<FinanceSummaryDetailBean>>() {
                    @Override
                    public void call(List<FinanceSummaryDetailBean> data) {
                        // The loading and refresh indicators end on every successful response,
                        // empty or not.
                        mView.hideLoading();
                        mView.setRefreshing(false);
                        
                        if(isAppend) {
                            mView.setRefreshing(false);
                            mView.appendDetail(data);
                        } else {
                            mView.showDetail(data);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        //视图仍有效时才更新
                        if(checkActive()) {
                            mView.hideLoading();
                            mView.setRefreshing(false);

                            mView.showMessage(throwable.getMessage());
                        }

                        // Undoes the increment from loadMore so a retry asks for the same page;
                        // never goes below 0. A failed search keeps the rows on screen, so the
                        // index they were paged to is restored.
                        if (!isAppend) {
                            mCurrentPageIndex = mPageIndexBeforeRefresh;
                        } else if (mCurrentPageIndex != 0) {
                            mCurrentPageIndex--;
                        }
                    }
                });
        mSubscription.add(subscription);
    }
}
