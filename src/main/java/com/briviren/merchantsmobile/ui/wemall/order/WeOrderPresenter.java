/*
 * Pages through the order list for one status on behalf of WeOrderContact.View. search resets the
 * page index to 0 and replaces the list, while loadMore moves to the next page and appends to it.
 * Both go through requestData, which handles results on the main thread and calls the view only
 * when checkActive() passes. confirmReceiptGoods sends a receipt for a given order id and reports
 * success back to the view.
 */
package com.briviren.merchantsmobile.ui.wemall.order;

import com.briviren.merchantsmobile.bean.wechatmall.WesupOrderWrapBean;
import com.briviren.merchantsmobile.module.WemallManager;
import com.briviren.merchantsmobile.module.impl.WemallManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class WeOrderPresenter extends BasePresenter<WeOrderContact.View> implements WeOrderContact.Presenter {
    private WemallManager mWemallManager = WemallManagerImpl.getInstance();
    /**
     * Page to request next; it starts at 0, is reset by search and is advanced by loadMore.
     */
    private int mCurrentPageIndex = 0;

    public WeOrderPresenter(WeOrderContact.View view) {
        super(view);
    }

    /**
     * Intentionally left empty because the fragment starts its own first search from initialView.
     */
    @Override
    public void doFirst() {

    }

    @Override
    public void search(String status) {
        mCurrentPageIndex = 0;
        // The refresh header is shown before the request starts, and both callbacks hide it again.
        mView.setRefreshing(true);
        requestData(status, false);
    }

    @Override
    public void loadMore(String status) {
        // The index is advanced before requesting, so the first loadMore after a search asks for
        // page 1.
        mCurrentPageIndex ++;
        requestData(status, true);
    }

    private void requestData(String status, final boolean isAppend) {
        // Sends the status and the page index as strings, for example status "2" and page "0".
        Subscription subscription = mWemallManager.getOrderList(status, ""+mCurrentPageIndex)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<WesupOrderWrapBean>() {
                    @Override
                    public void call(WesupOrderWrapBean ordresWrapBean) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.setRefreshing(false);
                            // isAppend is fixed for each request: loadMore passes true and search
                            // passes false.
                            if (isAppend) {
                                mView.appendAppraiseList(ordresWrapBean.getOrderList());
                            } else {
                                mView.showAppraiseList(ordresWrapBean.getOrderList());
                            }
                            // The total is reported after every successful page, including
                            // appended ones.
                            mView.setTotalCount(ordresWrapBean.getTotalCount());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.setRefreshing(false);
                            mView.showMessage(throwable.getMessage());

                            // Undoes the loadMore increment so the failed page is requested again:
                            // if page 3 fails the index goes back to 2, and the next loadMore asks
                            // for 3. At 0 there is nothing to undo.
                            if(mCurrentPageIndex != 0) {
                                mCurrentPageIndex = mCurrentPageIndex - 1;
                            }
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void confirmReceiptGoods(String orderId) {
        // Unlike the detail presenter, the order id is given on each call because a list holds
        // many orders.
        Subscription subscription = mWemallManager.confirmReceiptGoods(orderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (checkActive()) {
                            mView.confirmReceiptSuccess();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        if (checkActive()) {
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });

        mSubscription.add(subscription);
    }
}
