/*
 * Loads appraisal pages for the view through WemallManager and keeps the paging position. search
 * resets the page index to 0 and replaces the list, while loadMore advances the index by one and
 * appends. Both go through requestData, which delivers the result on the Android main thread and
 * acts only when checkActive passes. On failure the index is wound back, so the next request asks
 * for the same page again.
 */
package com.briviren.merchantsmobile.ui.wemall.appraise;

import com.briviren.merchantsmobile.bean.wechatmall.WesupOrderAppraiseWrapBean;
import com.briviren.merchantsmobile.module.WemallManager;
import com.briviren.merchantsmobile.module.impl.WemallManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class WeAppraisePresenter extends BasePresenter<WeAppraiseContact.View> implements WeAppraiseContact.Presenter {

    private WemallManager mWemallManager;
    private int mCurrentPageIndex = 0;
    /**
     * Index saved by search so that a failed refresh can put it back.
     */
    private int mPageIndexBeforeRefresh;

    public WeAppraisePresenter(WeAppraiseContact.View mView) {
        super(mView);
        mWemallManager = WemallManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {

    }

    @Override
    public void search(String goodsId, String appraiseType) {
        mPageIndexBeforeRefresh = mCurrentPageIndex;
        mCurrentPageIndex = 0;
        mView.setRefreshing(true);
        requestData(goodsId, appraiseType, false);
    }

    @Override
    public void loadMore(String goodsId, String appraiseType) {
        // Incremented before the request, so requestData asks for the new page: from page 2 this
        // requests page 3.
        mCurrentPageIndex++;
        requestData(goodsId, appraiseType, true);
    }

    private void requestData(String goodsId, String appraiseType, final boolean isAppend) {
        // The page index is read here, after search or loadMore has set it, and sent as a string.
        Subscription subscription = mWemallManager.getAppraiseList(goodsId, appraiseType, mCurrentPageIndex + "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<WesupOrderAppraiseWrapBean>() {
                    @Override
                    public void call(WesupOrderAppraiseWrapBean wrapBean) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.setRefreshing(false);
                            if (isAppend) {
                                mView.appendAppraiseList(wrapBean.getAppraiseList());
                            } else {
                                mView.showAppraiseList(wrapBean.getAppraiseList());

                            }
                            // The total is sent on both replace and append, so the tab label
                            // follows the latest count returned.
                            mView.setTotalCount(wrapBean.getTotalCount());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.setRefreshing(false);
                            mView.showMessage(throwable.getMessage());
                            // The page is only decremented above zero, so it never goes negative.
                            // A failed search keeps the rows on screen, so the index they were
                            // paged to is restored.
                            if (!isAppend) {
                                mCurrentPageIndex = mPageIndexBeforeRefresh;
                            } else if (mCurrentPageIndex != 0) {
                                // A failed loadMore undoes its increment. For example, page 3
                                // falls back to 2, so pulling up again retries page 3.
                                mCurrentPageIndex--;
                            }

                        }
                    }
                });
        mSubscription.add(subscription);
    }
}
