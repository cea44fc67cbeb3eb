/*
 * Loads the current inventory summary detail for one shop and inventory type in pages and hands
 * each page to the view. doFirst starts the first load once, searchDetail restarts from page 0
 * with a keyword, and loadMore asks for the next page. Both searchDetail and loadMore go through
 * requestData, which delivers results on the main thread. mCurrentPageIndex is shared by all three
 * and is put back when a request fails, so the next request asks for the right page.
 */
package com.briviren.merchantsmobile.ui.report.inventory;

import com.briviren.merchantsmobile.bean.report.InventorySummaryDetailBean;
import com.briviren.merchantsmobile.module.ReportManager;
import com.briviren.merchantsmobile.module.impl.ReportManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class InventorySummaryDetailPresenter extends BasePresenter<InventorySummaryDetailContract.View>
        implements InventorySummaryDetailContract.Presenter {

    private final String mShopId;
    private final int mInventoryType;
    /**
     * Zero-based index of the last page requested; loadMore raises it before the request is sent.
     */
    private int mCurrentPageIndex = 0;
    /**
     * Page index saved by searchDetail so a failed refresh can restore it; for example, after
     * pages 0 to 2 were loaded it holds 2.
     */
    private int mPageIndexBeforeRefresh;

    private ReportManager mReportManager = ReportManagerImpl.getInstance();

    /**
     * Set by the first doFirst call so that later calls return without reloading.
     */
    private boolean mAlreadyLoad;

    public InventorySummaryDetailPresenter(InventorySummaryDetailContract.View view, String shopId
            , int inventoryType) {
        super(view);
        mShopId = shopId;
        mInventoryType = inventoryType;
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
    public void searchDetail(String keyword) {
        // Clears mSubscription before a fresh first-page request so an earlier search or page load
        // held there does not deliver into the new list.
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
        // Results are observed on the main thread because both callbacks touch the view.
        Subscription subscription = mReportManager.getCurInventorySummaryDetail(mShopId, mInventoryType, keyword, mCurrentPageIndex)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<InventorySummaryDetailBean>>() {

                    @Override
                    public void call(List<InventorySummaryDetailBean> inventorySummaryDetailBeen) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.setRefreshing(false);

                            // A first page replaces the list and a later page is added to its end;
                            // an empty page is passed on either way.
                            if (isAppend) {
                                mView.setRefreshing(false);
                                mView.appendDetail(inventorySummaryDetailBeen);
                            } else {
                                mView.showDetail(inventorySummaryDetailBeen);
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

                        // Undoes a loadMore increment without going negative; a failed first page
                        // keeps the rows on screen, so the index they were paged to is restored.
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
