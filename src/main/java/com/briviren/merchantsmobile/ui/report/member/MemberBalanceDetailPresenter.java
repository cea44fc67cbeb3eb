/*
 * Loads member balance details in pages, filtered by a search keyword and by the type, shop, time
 * range, member type and card id fixed at construction. doFirst starts the first load once,
 * searchDetail restarts at page 0, and loadMore asks for the next page. All three go through
 * requestData, which delivers results to the view on the main thread. These calls share the page
 * index, which is put back after a failure.
 */
package com.briviren.merchantsmobile.ui.report.member;

import com.briviren.merchantsmobile.bean.report.MemberBalanceDetailBean;
import com.briviren.merchantsmobile.module.ReportManager;
import com.briviren.merchantsmobile.module.impl.ReportManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class MemberBalanceDetailPresenter extends BasePresenter<MemberBalanceDetailContract.View>
        implements MemberBalanceDetailContract.Presenter {

    private final int mType;
    private final String mShopId;
    private final String mStartTime;
    private final String mEndTime;
    private final String mMemberType;
    private final String mTimesCardId;

    private int mCurrentPageIndex = 0;
    /**
     * Page index saved by searchDetail for rollback; for example, if pages 0 to 2 were loaded and
     * the search fails, the index returns to 2 and the next loadMore asks for page 3.
     */
    private int mPageIndexBeforeRefresh;

    private ReportManager mReportManager = ReportManagerImpl.getInstance();

    /**
     * Makes doFirst run only once; later calls return without a request.
     */
    private boolean mAlreadyLoad;

    public MemberBalanceDetailPresenter(MemberBalanceDetailContract.View view, int type, String shopId
            , String startTime, String endTime, String memberType, String timesCardId) {
        super(view);
        mType = type;
        mShopId = shopId;
        mStartTime = startTime;
        mEndTime = endTime;
        mMemberType = memberType;
        mTimesCardId = timesCardId;
    }

    @Override
    public void doFirst() {
        if (mAlreadyLoad) {
            return;
        }

        mAlreadyLoad = true;
        mView.showLoading();
        mView.setRefreshing(true);

        // The first load sends a null keyword, where the view's getKeyword would give an empty
        // string.
        searchDetail(null);
    }

    @Override
    public void searchDetail(String keyword) {
        // Clears mSubscription first so a request from an earlier search or page load held there
        // does not deliver into the refreshed list.
        mSubscription.clear();

        mPageIndexBeforeRefresh = mCurrentPageIndex;
        mCurrentPageIndex = 0;
        requestData(keyword, false);
    }

    @Override
    public void loadMore(String keyword) {
        mCurrentPageIndex++;
        requestData(keyword, true);
    }

    private void requestData(String keyword, final boolean isAppend) {
        // Every filter is passed along with the current page index; results are observed on the
        // main thread because both callbacks touch the view.
        Subscription subscription = mReportManager.getMemberBalanceDetail(mType, mShopId, mStartTime, mEndTime
                , mMemberType, mTimesCardId, keyword, mCurrentPageIndex)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<MemberBalanceDetailBean>>() {

                    @Override
                    public void call(List<MemberBalanceDetailBean> data) {
                        if (checkActive()) {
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

                        // Reverses a loadMore increment; page 0 never drops below zero. A failed
                        // search keeps the rows on screen, so the index they were paged to is
                        // restored.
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
