/*
 * Pages SMS usage records the same way the top-up presenter pages top-up records, but per tab. The
 * tab index becomes the OrderField string sent alongside the page index, and the shared
 * mCurrentPageIndex is reset, advanced or rolled back across load and loadMore.
 */
package com.briviren.merchantsmobile.ui.myself.shop;

import com.briviren.merchantsmobile.bean.crmnew.SmsUsedRecordBean;
import com.briviren.merchantsmobile.module.CrmManager;
import com.briviren.merchantsmobile.module.impl.CrmManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 使用记录
 */

public class UsedRecordPresenter extends BasePresenter<UsedRecordContact.View> implements UsedRecordContact.Presenter
{
    private CrmManager mCrmManager;
    /**
     * Zero-based page last requested. One presenter per fragment keeps each tab's paging separate.
     */
    private int mCurrentPageIndex;
    /**
     * Saved by load so that a failed refresh can restore the earlier index.
     */
    private int mPageIndexBeforeRefresh;

    public UsedRecordPresenter(UsedRecordContact.View mView) {
        super(mView);

        mCurrentPageIndex = 0;
        mCrmManager = CrmManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {

    }

    @Override
    public void load(int IndexTab) {
        // For example, with pages 0 and 1 shown the index is 1. load saves 1 and requests page 0,
        // and on error the index returns to 1.
        mPageIndexBeforeRefresh = mCurrentPageIndex;
        mCurrentPageIndex = 0;
        mView.setRefreshing(true);
        // The tab index is turned into a string, e.g. 1 becomes "1", and passed as OrderField.
        requestData(IndexTab + "", false);
    }

    @Override
    public void loadMore(int IndexTab) {
        // Incremented before the request so that requestData sends the next page, e.g. 1 becomes
        // 2.
        mCurrentPageIndex++;
        requestData(IndexTab + "", true);
    }

    private void requestData(String OrderField,final boolean isAppend)
    {
        // The page goes as a decimal string, and callbacks run on the main thread so they can
        // update the view.
        Subscription subscription = mCrmManager.getSmsUsedRecordList(OrderField, String.valueOf(mCurrentPageIndex))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SmsUsedRecordBean>>() {
                    @Override
                    public void call(List<SmsUsedRecordBean> list) {
                        // Nothing reaches the view unless checkActive() passes.
                        if( checkActive() ) {
                            mView.hideLoading();
                            mView.setRefreshing(false);
                            if(isAppend)
                                mView.appendSmsList(list);
                            else
                                mView.showSmsList(list);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if( checkActive() ) {
                            mView.hideLoading();
                            mView.setRefreshing(false);
                            mView.showMessage(throwable.getMessage());
                            // Undoes the loadMore increment so the failed page is asked for again
                            // on the next attempt. It never goes below 0. A failed load keeps the
                            // rows on screen, so the index they were paged to is restored.
                            if( !isAppend )
                                mCurrentPageIndex = mPageIndexBeforeRefresh;
                            else if( mCurrentPageIndex != 0 )
                                mCurrentPageIndex--;
                        }
                    }
                });

        // The subscription is added to the base presenter's mSubscription alongside its other
        // subscriptions.
        mSubscription.add(subscription);
    }
}
