/*
 * Loads pages of detail rows from the report manager for filters fixed at construction and passes
 * them to the view. searchDetail restarts at page 0 and asks the view to replace its rows, while
 * loadMore advances the page and asks the view to append. Both go through requestData, which
 * delivers replies on the main thread and tracks each subscription in mSubscription. On failure
 * the page index is rolled back, so the next request asks for the same page again. doFirst runs
 * the initial search, with a null keyword, only once.
 */
package com.briviren.merchantsmobile.ui.report.business.other;

import com.briviren.merchantsmobile.bean.report.BusinessOtherDetailBean;
import com.briviren.merchantsmobile.module.ReportManager;
import com.briviren.merchantsmobile.module.impl.ReportManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class BusinessOtherDetailPresenter extends BasePresenter<BusinessOtherDetailContract.View> implements BusinessOtherDetailContract.Presenter {

    private ReportManager mReportManager;
    /**
     * Set by the first doFirst call, so later calls return at once without reloading.
     */
    private boolean mAlreadyLoad;
    private int mCurrentPageIndex = 0;
    /**
     * The page index saved by searchDetail, so that a failed search can restore it.
     */
    private int mPageIndexBeforeRefresh;

    private final int mType;
    private final String mShopId, mStartTime, mEndTime;
    private final int mBusinessType;

    public BusinessOtherDetailPresenter(BusinessOtherDetailContract.View view, int type, String shopId, String startTime, String endTime, int businessType) {
        super(view);
        this.mType = type;
        this.mShopId = shopId;
        this.mStartTime = startTime;
        this.mEndTime = endTime;
        this.mBusinessType = businessType;

        this.mReportManager = ReportManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {
        if (mAlreadyLoad) {
            return;
        }
        mAlreadyLoad = true;

        mView.showLoading();
        mView.setRefreshing(true);

        searchDetail(null);
    }

    @Override
    public void searchDetail(String search) {
        // Clears the tracked subscriptions before starting a new first-page request.
        mSubscription.clear();
        mPageIndexBeforeRefresh = mCurrentPageIndex;
        mCurrentPageIndex = 0;

        requestData(search, false);
    }

    @Override
    public void loadMore(String search) {
        // Advanced before the request; for example, from page 2 the request asks for page 3, and a
        // failure steps the index back to 2.
        mCurrentPageIndex++;
        requestData(search, true);
    }

    private void requestData(final String search, final boolean isAppend) {
        Subscription subscription = mReportManager.getBusinessOtherDetail(mType, mShopId, mStartTime, mEndTime, mBusinessType, search, mCurrentPageIndex)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<BusinessOtherDetailBean>>() {
                    @Override
                    public void call(List<BusinessOtherDetailBean> list) {
                        // The view is touched only while checkActive passes; an empty page is
                        // still passed on, and the view decides what to show.
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.setRefreshing(false);
                            if (isAppend) {
                                mView.setRefreshing(false);
                                mView.appendDetail(list);
                            } else {
                                mView.showDetail(list);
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
                        // Roll back the page index of the failed request; a failed search keeps the
                        // rows on screen, so the index they were paged to is restored
                        if (!isAppend) {
                            mCurrentPageIndex = mPageIndexBeforeRefresh;
                        } else if (mCurrentPageIndex != 0) {
                            // The zero check means an index already at 0 stays there instead of
                            // going negative.
                            mCurrentPageIndex--;
                        }
                    }
                });

        mSubscription.add(subscription);
    }
}
