/*
 * Fetches top-up records page by page from the CRM manager and feeds them to the view. load resets
 * the page index and replaces the list; loadMore steps the index and appends. Both go through
 * requestData, which observes on the main thread and ends the refreshing state in either callback.
 * mCurrentPageIndex is shared across calls, and on failure it is rolled back with help from
 * mPageIndexBeforeRefresh.
 */
package com.briviren.merchantsmobile.ui.myself.shop;

import com.briviren.merchantsmobile.bean.crmnew.SmsTopupRecordBean;
import com.briviren.merchantsmobile.module.CrmManager;
import com.briviren.merchantsmobile.module.impl.CrmManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 充值记录
 */

public class TopupRecordPresenter extends BasePresenter<TopupRecordContact.View> implements TopupRecordContact.Presenter
{
    private CrmManager mCrmManager;
    /**
     * Zero-based index of the page last asked for. It is the value sent as the page parameter.
     */
    private int mCurrentPageIndex;
    /**
     * Index saved by load just before it resets to 0, so a failed refresh can go back to it.
     */
    private int mPageIndexBeforeRefresh;

    public TopupRecordPresenter(TopupRecordContact.View mView) {
        super(mView);

        mCurrentPageIndex = 0;
        mCrmManager = CrmManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {
    }

    @Override
    public void load() {
        // For example, with pages 0 to 2 loaded the index is 2. load saves 2 and asks for page 0,
        // and on error the index returns to 2.
        mPageIndexBeforeRefresh = mCurrentPageIndex;
        mCurrentPageIndex = 0;
        mView.setRefreshing(true);
        requestData(false);
    }

    @Override
    public void loadMore() {
        // Incremented before the request so that requestData reads the new page, e.g. 0 becomes 1
        // and "1" is sent.
        mCurrentPageIndex++;
        requestData(true);
    }

    private void requestData(final boolean isAppend)
    {
        // The page index is sent as a decimal string. Observing on the main thread lets both
        // callbacks call the view directly.
        Subscription subscription = mCrmManager.getSmsTopupRecordList(String.valueOf(mCurrentPageIndex))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SmsTopupRecordBean>>() {
                    @Override
                    public void call(List<SmsTopupRecordBean> list) {
                        // View calls are skipped unless checkActive() passes. That includes the
                        // refresh indicator and the list update.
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
                            // Undoes the loadMore increment so the next attempt asks for the same
                            // page again, e.g. page 2 fails, the index returns to 1 and the next
                            // loadMore asks for page 2. At 0 nothing is undone, so it never goes
                            // negative. A failed load keeps the rows on screen, so the index they
                            // were paged to is restored.
                            if( !isAppend )
                                mCurrentPageIndex = mPageIndexBeforeRefresh;
                            else if( mCurrentPageIndex != 0 )
                                mCurrentPageIndex--;
                        }
                    }
                });

        // The subscription is added to the base presenter's mSubscription, so it is held together
        // with the presenter's other subscriptions.
        mSubscription.add(subscription);
    }
}
