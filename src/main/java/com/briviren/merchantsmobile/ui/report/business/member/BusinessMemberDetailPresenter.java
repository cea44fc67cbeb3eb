/*
 * Loads member detail pages from ReportManager for the filters fixed at construction and pushes
 * them to the view. searchDetail restarts at page 0 so the view replaces its rows, and loadMore
 * moves one page on so the view appends. Both go through requestData, which delivers results on
 * the main thread and, on failure, rolls the page counter back.
 */
package com.briviren.merchantsmobile.ui.report.business.member;

import com.briviren.merchantsmobile.bean.report.BusinessMemberDetailBean;
import com.briviren.merchantsmobile.module.ReportManager;
import com.briviren.merchantsmobile.module.impl.ReportManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class BusinessMemberDetailPresenter extends BasePresenter<BusinessMemberDetailContract.View> implements
        BusinessMemberDetailContract.Presenter {

    private ReportManager mReportManager;
    /**
     * Makes doFirst load only on its first call.
     */
    private boolean mAlreadyLoad;

    private final int mType;
    private final String mShopId;
    private final String mStartTime;
    private final String mEndTime;
    private final int mBusinessType;

    /**
     * Zero-based index of the page last requested.
     */
    private int mCurrentPageIndex = 0;
    /**
     * Page index in effect before the latest search, restored if that search fails.
     */
    private int mPageIndexBeforeRefresh;


    public BusinessMemberDetailPresenter(BusinessMemberDetailContract.View view, int type, String shopId, String startTime,
                                         String endTime, int businessType) {
        super(view);

        mReportManager = ReportManagerImpl.getInstance();

        mType = type;
        mShopId = shopId;
        mStartTime = startTime;
        mEndTime = endTime;
        mBusinessType = businessType;
    }


    @Override
    public void doFirst() {

        if (mAlreadyLoad) {
            return;
        }
        mAlreadyLoad = true;

        mView.showLoading();
        mView.setRefreshing(true);
        // The first load passes a null keyword, while later searches pass the view's trimmed,
        // possibly empty text.
        searchDetail(null);
    }

    @Override
    public void searchDetail(String keyword) {

        // Clearing first means a request still pending should not deliver onto the new first page.
        mSubscription.clear();

        mPageIndexBeforeRefresh = mCurrentPageIndex;
        mCurrentPageIndex = 0;

        requestData(keyword, false);
    }

    @Override
    public void loadMore(String keyword) {

        // The index advances before the request because requestData reads mCurrentPageIndex, and
        // the error handler undoes this step.
        mCurrentPageIndex++;

        requestData(keyword, true);
    }

    private void requestData(String keyword, final boolean isAppend) {

        Subscription subscription = mReportManager.getBusinessMemberDetail(mType, mShopId, mStartTime,
                mEndTime, mBusinessType, keyword, mCurrentPageIndex).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<BusinessMemberDetailBean>>() {
            @Override
            public void call(List<BusinessMemberDetailBean> list) {
                // View calls are skipped when checkActive fails, but the page rollback in the
                // error path still runs.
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

                // roll back the page index of a failed load; a failed search keeps the rows on
                // screen, so the index they were paged to is restored
                if (!isAppend) {
                    mCurrentPageIndex = mPageIndexBeforeRefresh;
                } else if (mCurrentPageIndex != 0) {
                    // Example: on page 2 a failed loadMore had moved to 3 and drops back to 2,
                    // while a failed search from page 2 had set 0 and restores 2.
                    mCurrentPageIndex--;
                }
            }
        });

        mSubscription.add(subscription);
    }
}
