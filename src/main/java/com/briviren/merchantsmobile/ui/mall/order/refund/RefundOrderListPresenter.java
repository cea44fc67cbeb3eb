/*
 * Loads refund orders of one type page by page from MallManager, confirms refund receipts, and
 * reports results to the view on the main thread. searchOrder resets to page 0 so the view
 * replaces its rows, while loadMore moves to the next page so the view appends rows. Both paths
 * share one page index, which is rolled back when a request fails. After a successful
 * confirmation, the list is reloaded with the last keyword that was used.
 */
package com.briviren.merchantsmobile.ui.mall.order.refund;

import com.briviren.merchantsmobile.bean.mall.OrderBean;
import com.briviren.merchantsmobile.module.MallManager;
import com.briviren.merchantsmobile.module.impl.MallManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class RefundOrderListPresenter extends BasePresenter<RefundOrderListContract.View> implements RefundOrderListContract.Presenter {
    /**
     * Zero-based index of the page most recently requested.
     */
    private int mCurrentPageIndex = 0;
    /**
     * Index saved before a reset so that a failed search can restore it.
     */
    private int mPageIndexBeforeRefresh;
    private MallManager mMallManager;
    private String mLastKeyword;
    private int mType;
    /**
     * Makes doFirst load only once for the life of this presenter.
     */
    private boolean mAlreadyLoad;

    public RefundOrderListPresenter(RefundOrderListContract.View view, int type) {
        super(view);
        this.mType = type;
        mMallManager = MallManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {
        if (mAlreadyLoad) {
            return;
        }
        mAlreadyLoad = true;
        searchOrder(null, true);
    }

    @Override
    public void searchOrder(String keyword, boolean isRefresh) {
        // First cancels whatever mSubscription holds, then starts over from page 0.
        mSubscription.clear();
        if (isRefresh) {
            mView.setRefreshing(true);
        }
        // For example, after two loadMore calls the index is 2. A search then saves 2, requests
        // page 0, and restores 2 if the request fails.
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
        // Stored so that confirmReceipt can repeat the same search after it succeeds.
        mLastKeyword = keyword;
        mMallManager.getReturnOrderList(mType, mCurrentPageIndex, keyword)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<OrderBean>>() {
                    @Override
                    public void call(List<OrderBean> data) {
                        // While checkActive() reports false the view is left untouched, but the
                        // error path below still adjusts the index.
                        if (checkActive()) {
                            mView.setRefreshing(false);
                            if (isAppend) {
                                mView.setRefreshing(false);
                                mView.appendOrder(data);
                            } else {
                                // Results that are not appended replace the list, so any search
                                // result becomes the new full contents.
                                mView.showOrder(data);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.setRefreshing(false);
                            mView.showMessage(throwable.getMessage());
                        }
                        // Undoes the loadMore step; never goes below 0. A failed search keeps the
                        // rows on screen, so the index they were paged to is restored.
                        if (!isAppend) {
                            mCurrentPageIndex = mPageIndexBeforeRefresh;
                        } else if (mCurrentPageIndex != 0) {
                            mCurrentPageIndex--;
                        }
                    }
                });
    }

    @Override
    public void confirmReceipt(final OrderBean bean) {
        // The loading indicator is hidden in both outcomes, but only while checkActive() reports
        // true.
        mView.showLoading();
        Subscription subscription = mMallManager.confirmReturnOrderReceivables(bean.orderNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void data) {
                        if (checkActive()) {
                            mView.hideLoading();
                            // The reload shows the indicator, reuses the last keyword and goes
                            // back to page 0.
                            searchOrder(mLastKeyword, true);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage(e.getMessage());
                        }
                    }
                });
        // Tracked so that a later searchOrder, which clears mSubscription, cancels a confirmation
        // that is still pending.
        mSubscription.add(subscription);
    }
}
