/*
 * Loads goods pages for one status through WemallManager and feeds the results to a
 * WegoodsContact.View; it also sends shelve-on and shelve-off requests for single goods. search
 * and loadMore share mCurrentPageIndex: search resets it to 0 and replaces the list, loadMore
 * advances it and appends. The error handler rolls the index back so the next request asks for the
 * right page. Results are observed on the Android main thread and reach the view only while
 * checkActive() is true, and each subscription is added to mSubscription.
 */
package com.briviren.merchantsmobile.ui.wemall.goods;

import com.briviren.merchantsmobile.bean.mall.GoodsWrapBean;
import com.briviren.merchantsmobile.module.WemallManager;
import com.briviren.merchantsmobile.module.impl.WemallManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class WegoodsPresenter extends BasePresenter<WegoodsContact.View> implements WegoodsContact.Presenter {

    private WemallManager mWemallManager;
    /**
     * Zero-based index of the last page requested.
     */
    private int mCurrentPageIndex = 0;
    /**
     * Index saved by search before it resets to 0, so it can be restored if that search fails.
     */
    private int mPageIndexBeforeRefresh;

    public WegoodsPresenter(WegoodsContact.View view) {
        super(view);
        mWemallManager = WemallManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {

    }

    @Override
    public void search(String status) {
        // Example: after two loadMore calls the index is 2; search saves 2 and asks for page 0,
        // and if that fails the index goes back to 2, which matches the rows still on screen.
        mPageIndexBeforeRefresh = mCurrentPageIndex;
        mCurrentPageIndex = 0;
        mView.setRefreshing(true);
        requestData(status, false);
    }

    @Override
    public void loadMore(String status) {
        // The index is raised before the request; if the request fails, the error handler steps it
        // back, for example from 3 to 2.
        mCurrentPageIndex++;
        requestData(status, true);
    }

    /**
     * isAppend routes the page to appendGoodsList for loadMore or to showGoodsList for search; the
     * total count goes to the view in both cases.
     */
    private void requestData(String status, final boolean isAppend) {
        Subscription subscription = mWemallManager.searchGoodsList(status, mCurrentPageIndex)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GoodsWrapBean>() {
                    @Override
                    public void call(GoodsWrapBean goodsWrapBean) {
                        if (checkActive()) {
                            // The loading and refreshing indicators are cleared before the list is
                            // updated.
                            mView.hideLoading();
                            mView.setRefreshing(false);
                            if (isAppend) {
                                mView.appendGoodsList(goodsWrapBean.getGoodsList());
                            } else {
                                mView.showGoodsList(goodsWrapBean.getGoodsList());
                            }
                            mView.setTotalCount(goodsWrapBean.getTotalCount());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.setRefreshing(false);
                            mView.showMessage(throwable.getMessage());
                            // Never goes below 0. A failed search keeps the rows on screen, so the
                            // index they were paged to is restored.
                            if (!isAppend)
                                mCurrentPageIndex = mPageIndexBeforeRefresh;
                            else if (mCurrentPageIndex != 0)
                                mCurrentPageIndex--;
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void goodsShelvesOn(String goodsId) {
        // On success the view shows its shelved-on dialog; on failure the stack trace is printed
        // and the error message is shown.
        Subscription subscription = mWemallManager.getGoodsShelvesOn(goodsId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (checkActive()) {
                            mView.goodsShelvesOnSuccess();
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

    @Override
    public void goodsShelvesOff(String goodsId) {
        // Same flow as goodsShelvesOn, but success is reported through goodsShelvesOffSuccess.
        Subscription subscription = mWemallManager.getGoodsShelvesOff(goodsId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (checkActive()) {
                            mView.goodsShelvesOffSuccess();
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
