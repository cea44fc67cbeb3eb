/*
 * Loads the subscription records for one license plate, page by page, through CustomerManager.
 * search resets to page 0 and replaces the shown list, while loadMore advances the page and
 * appends. Both go through requestData, which clears mSubscription first. On the main thread it
 * then stops the loading and refresh indicators and passes the page and totalCount to the view, or
 * shows the error. The page index is shared mutable state that each failure rolls back.
 */
package com.briviren.merchantsmobile.ui.customer.subscribe;

import android.support.annotation.NonNull;

import com.briviren.merchantsmobile.bean.customer.SubscribeBean;
import com.briviren.merchantsmobile.bean.customer.CustomerServiceWrapperBean;
import com.briviren.merchantsmobile.module.CustomerManager;
import com.briviren.merchantsmobile.module.impl.CustomerManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 单个车牌的预约记录，关键字搜索和分页
 */
class SubscribePresenter extends BasePresenter<SubscribeContract.View> implements SubscribeContract.Presenter {

    /**
     * This is the zero-based page sent with each request. loadMore raises it before requesting, so
     * it already names the page being fetched.
     */
    private int mCurrentPageIndex;
    /**
     * The page held before the latest refresh. It is restored if that refresh fails, so a later
     * loadMore continues from the list still on screen.
     */
    private int mPageIndexBeforeRefresh;
    private CustomerManager mCustomerManager;

    private String mLicensePlate;
    private boolean mAlreadyLoad;

    public SubscribePresenter(SubscribeContract.View view, @NonNull String licensePlate) {
        super(view);
        mLicensePlate = licensePlate;
        mCustomerManager = CustomerManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {
        if (mAlreadyLoad) {
            return;
        }
        mAlreadyLoad = true;
        search(null);
    }

    @Override
    public void search(String keyword) {
        // Saving the page first lets the error path undo the reset. For example, a failed refresh
        // while on page 3 puts the index back to 3.
        mPageIndexBeforeRefresh = mCurrentPageIndex;
        mCurrentPageIndex = 0;
        mView.setRefreshing(true);
        requestData(keyword, false);
    }

    @Override
    public void loadMore(String keyword) {
        // The increment happens before the request, and a failure steps it back. For example, the
        // index goes from 2 to 3, and returns to 2 if that page fails.
        mCurrentPageIndex++;
        requestData(keyword, true);
    }

    private void requestData(String keyword, final boolean isAppend) {
        // Only one request is kept in mSubscription at a time, so earlier ones are cleared before
        // the new one is added.
        mSubscription.clear();
        Subscription s = mCustomerManager.getSubscribeList(mLicensePlate, keyword, mCurrentPageIndex)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CustomerServiceWrapperBean<SubscribeBean>>() {
                    @Override
                    public void call(CustomerServiceWrapperBean<SubscribeBean> wrapperBean) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.setRefreshing(false);
                            // isAppend is captured as a final parameter, so each callback knows
                            // which kind of request produced it.
                            if (isAppend) {
                                mView.appendSubscribe(wrapperBean.data);
                            } else {
                                mView.showSubscribe(wrapperBean.data);
                            }
                            // The total is set after the list on every success, whether this was a
                            // refresh or an append.
                            mView.setTotal(wrapperBean.totalCount);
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
                        // The rollback sits outside the checkActive guard, so the page index is
                        // restored even when the view is not updated.
                        if (!isAppend) {
                            mCurrentPageIndex = mPageIndexBeforeRefresh;
                        } else if (mCurrentPageIndex != 0) {
                            mCurrentPageIndex--;
                        }
                    }
                });
        mSubscription.add(s);
    }
}
