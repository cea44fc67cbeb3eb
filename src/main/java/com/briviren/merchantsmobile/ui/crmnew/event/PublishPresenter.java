/*
 * Pages through the shop's published activities for the list view, using a zero-based page counter
 * sent as a string to CrmManager.getAllActivity. load restarts from page 0 and replaces the list,
 * and loadMore advances one page and appends. Both share requestData, which delivers results on
 * the main thread and drops them once checkActive reports the view inactive. On failure the
 * counter is rolled back, so the next request asks for the same page again. Each subscription is
 * added to the base presenter's mSubscription.
 */
package com.briviren.merchantsmobile.ui.crmnew.event;

import com.briviren.merchantsmobile.bean.crmnew.ShopActivityItemBean;
import com.briviren.merchantsmobile.module.CrmManager;
import com.briviren.merchantsmobile.module.impl.CrmManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PublishPresenter extends BasePresenter<PublishContact.View>
        implements PublishContact.Presenter {
    public PublishPresenter(PublishContact.View view) {
        super(view);
    }

    private CrmManager mCrmManager = CrmManagerImpl.getInstance();

    /**
     * Index of the last page requested: 0 after a refresh, and incremented before each loadMore
     * request.
     */
    private int mCurrentPageIndex = 0;
    /**
     * Saved by load so that a failed refresh can restore the index of the rows still shown; for
     * example, after pages 0 to 2 were loaded it holds 2.
     */
    private int mPageIndexBeforeRefresh;

    @Override
    public void doFirst() {

    }

    @Override
    public void load() {
        mPageIndexBeforeRefresh = mCurrentPageIndex;
        mCurrentPageIndex = 0;
        // Shows the pull indicator even when load is triggered from code rather than by a pull
        // gesture.
        mView.setRefreshing(true);
        requestData(false);
    }

    @Override
    public void loadMore() {
        // Incremented before the request, so the call asks for the next page; after a refresh at
        // page 0, the first loadMore requests "1".
        mCurrentPageIndex++;
        requestData(true);
    }

    private void requestData(final boolean isAppend) {
        Subscription subscription = mCrmManager.getAllActivity(String.valueOf(mCurrentPageIndex))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ShopActivityItemBean>>() {
                    @Override
                    public void call(List<ShopActivityItemBean> beenList) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.setRefreshing(false);
                            // isAppend decides whether the page replaces or extends the list; an
                            // empty page is passed through for the view to handle.
                            if (isAppend) {
                                mView.appendPublishList(beenList);
                            } else {
                                mView.showPublishList(beenList);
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
                            // Undoes the increment from loadMore, never going below 0. A failed
                            // pull-down keeps the rows on screen, so their index is restored.
                            if (!isAppend) mCurrentPageIndex = mPageIndexBeforeRefresh;
                            else if (mCurrentPageIndex != 0) mCurrentPageIndex--;
                        }
                    }
                });
        // Tracked in the base presenter's mSubscription alongside every other request this
        // presenter makes.
        mSubscription.add(subscription);
    }
}
