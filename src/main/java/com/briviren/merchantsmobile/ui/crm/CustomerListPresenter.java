/*
 * Loads a paged list of customers for the id given at construction and pushes the rows to the
 * view, replacing the list for the first page and appending for later pages. doFirst starts the
 * first load once; loadCustomer and loadMore both move the shared page index and then call
 * requestData, which asks CustomerManager for that page and delivers the result on the main
 * thread. A failed request rolls the page index back, so the index stays in step with the rows on
 * screen.
 */
package com.briviren.merchantsmobile.ui.crm;

import android.support.annotation.NonNull;

import com.briviren.merchantsmobile.bean.crm.CustomerInfoBean;
import com.briviren.merchantsmobile.module.CustomerManager;
import com.briviren.merchantsmobile.module.impl.CustomerManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class CustomerListPresenter extends BasePresenter<CustomerListContract.View> implements CustomerListContract.Presenter {

    /**
     * Sent unchanged with every page request to getCrmCustomerList.
     */
    private final String mFid;

    /**
     * Set on the first doFirst call so later doFirst calls return without loading again.
     */
    private boolean mAlreadyLoad;
    private CustomerManager mCustomerManager = CustomerManagerImpl.getInstance();

    public CustomerListPresenter(CustomerListContract.View view, @NonNull String fid) {
        super(view);
        this.mFid = fid;
    }

    @Override
    public void doFirst() {
        if (mAlreadyLoad) {
            return;
        }
        mAlreadyLoad = true;
        mView.showLoading();
        loadCustomer();
    }

    private int mCurrentPageIndex;//当前页码，从0开始
    private int mPageIndexBeforeRefresh;

    /**
     * 获取数据（第一页）
     */
    @Override
    public void loadCustomer() {
        // Example: after two loadMore calls the index is 2; a refresh saves 2 and requests page 0;
        // if that fails the index goes back to 2, so the next loadMore asks for page 3.
        mPageIndexBeforeRefresh = mCurrentPageIndex;
        mCurrentPageIndex = 0;
        mView.setRefreshing(true);
        requestData(false);
    }

    /**
     * 获取下一页的数据
     */
    @Override
    public void loadMore() {
        // The index moves before the request so requestData asks for the next page; unlike a
        // refresh, this path does not set the refreshing state, though both paths clear it when
        // the request ends.
        mCurrentPageIndex++;
        requestData(true);
    }

    /**
     * 从网络获取数据
     *
     * @param isAppend true，追加；false，覆盖
     */
    private void requestData(final boolean isAppend) {
        // The page number is passed by value when the request is built, so later index changes do
        // not alter a request already running; results and errors arrive on the main thread and
        // touch the view only while checkActive() passes.
        Subscription subscription = mCustomerManager.getCrmCustomerList(mFid, mCurrentPageIndex)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<CustomerInfoBean>>() {
                    @Override
                    public void call(List<CustomerInfoBean> list) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.setRefreshing(false);
                            if (isAppend) {
                                mView.appendCustomer(list);
                            } else {
                                mView.showCustomer(list);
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
                        // Undoes the increment from loadMore so the same page is requested again
                        // next time; page 0 is never taken below zero. A failed refresh keeps the
                        // rows on screen, so the index they were paged to is restored.
                        if (!isAppend) {
                            mCurrentPageIndex = mPageIndexBeforeRefresh;
                        } else if (mCurrentPageIndex != 0) {
                            mCurrentPageIndex--;
                        }
                    }
                });
        // Kept in the inherited mSubscription together with the presenter's other requests.
        mSubscription.add(subscription);
    }
}
