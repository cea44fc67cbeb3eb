/*
 * Loads pages of inventory in/out document details through ReportManager, using filters fixed at
 * construction plus a changing keyword and page index. searchDetail drops pending requests and
 * restarts at page 0, and loadMore advances one page. Both go through requestData, which delivers
 * results on the main thread as either a replacement or an append. On failure the page index is
 * moved back, so the next attempt asks for the same page.
 */
package com.briviren.merchantsmobile.ui.report.inventory;

import com.briviren.merchantsmobile.bean.report.InventoryIOSummaryDetailBean;
import com.briviren.merchantsmobile.module.ReportManager;
import com.briviren.merchantsmobile.module.impl.ReportManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class InventoryIOSummaryDetailPresenter extends BasePresenter<InventoryIOSummaryDetailContract.View>
        implements InventoryIOSummaryDetailContract.Presenter {

    private final int mType;
    private final String mShopId;
    private final String mStartTime;
    private final String mEndTime;
    private final int mInventoryType;
    private final int mDirection;

    /**
     * Set by doFirst so the initial load runs only once per presenter instance.
     */
    private boolean mAlreadyLoad;
    private ReportManager mReportManager = ReportManagerImpl.getInstance();
    private int mCurrentPageIndex = 0;
    /**
     * Page index in effect before the last searchDetail, restored if that search fails.
     */
    private int mPageIndexBeforeRefresh;

    public InventoryIOSummaryDetailPresenter(InventoryIOSummaryDetailContract.View view, int type, String shopId, String startTime, String endTime, int inventoryType, int direction) {
        super(view);
        mType = type;
        mShopId = shopId;
        mStartTime = startTime;
        mEndTime = endTime;
        mInventoryType = inventoryType;
        mDirection = direction;
    }

    @Override
    public void doFirst() {
        if (mAlreadyLoad) {
            return;
        }
        mAlreadyLoad = true;
        mView.showLoading();
        mView.setRefreshing(true);
        // The first load uses a null keyword rather than the view's getKeyword.
        searchDetail(null);
    }

    @Override
    public void searchDetail(String keyword) {
        // Clearing mSubscription first drops the requests added there earlier, so their late
        // results cannot overwrite the new search.
        mSubscription.clear();
        mPageIndexBeforeRefresh = mCurrentPageIndex;
        mCurrentPageIndex = 0;
        requestData(keyword, false);
    }

    @Override
    public void loadMore(String keyword) {
        // The index advances before the request, for example from 2 to 3, and the error handler
        // moves it back to 2 if page 3 fails.
        mCurrentPageIndex++;
        requestData(keyword, true);
    }

    private void requestData(String keyword, final boolean append) {
        Subscription subscription = mReportManager.getInventoryIOSummaryDetail(
                mType, mShopId, mStartTime, mEndTime, mInventoryType, mDirection, keyword, mCurrentPageIndex)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<InventoryIOSummaryDetailBean>>() {
                    @Override
                    public void call(List<InventoryIOSummaryDetailBean> detailDataItems) {
                        // checkActive guards every view call, so a response that arrives after the
                        // view is gone touches nothing on screen.
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.setRefreshing(false);
                            if (append) {
                                mView.setRefreshing(false);
                                mView.appendDetail(detailDataItems);
                            } else {
                                mView.showDetail(detailDataItems);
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
                        // Rolls back the page advance from loadMore so the next pull-up retries
                        // the same page. Page 0 stays at 0. A failed search keeps the rows on
                        // screen, so the index they were paged to is restored.
                        if (!append) {
                            mCurrentPageIndex = mPageIndexBeforeRefresh;
                        } else if (mCurrentPageIndex != 0) {
                            mCurrentPageIndex--;
                        }
                    }
                });
        // Adding the request to mSubscription lets the next searchDetail drop it.
        mSubscription.add(subscription);
    }
}
