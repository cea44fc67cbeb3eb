/*
 * Loads cooperating merchants through SaleOrderManager for a search keyword and passes the list to
 * the view. A request for the same keyword as the last recorded one is skipped, and a failure
 * clears that record so the search can be retried. Each request's subscription is added to
 * mSubscription.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.cooper;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.briviren.merchantsmobile.bean.payorder.CooperBean;
import com.briviren.merchantsmobile.module.SaleOrderManager;
import com.briviren.merchantsmobile.module.impl.SaleOrderManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class CooperListPresenter extends BasePresenter<CooperListContract.View> implements CooperListContract.Presenter {

    private SaleOrderManager mSaleOrderManager;

    /**
     * Set by the first doFirst call, so the initial unfiltered load happens once per presenter.
     */
    private boolean mAlready;
    private String mLastKeyword; // 上一次搜索关键字

    public CooperListPresenter(CooperListContract.View view) {
        super(view);
        mSaleOrderManager = SaleOrderManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {
        if (mAlready) return;
        mAlready = true;
        // A null keyword means no filter; loadCooper records it as "".
        loadCooper(null);
    }

    @Override
    public void loadCooper(@Nullable String keyword) {
        // A null keyword always passes this check, even right after an empty search, because it
        // was recorded as "". An empty-string keyword following a null one is skipped, since ""
        // equals "".
        if (mLastKeyword != null && mLastKeyword.equals(keyword)) return;
        // Recorded before the request finishes; a failed search clears it, so the same keyword can
        // be tried again.
        mLastKeyword = TextUtils.isEmpty(keyword) ? "" : keyword;
        mView.showLoading();
        // The raw keyword, possibly null, is what gets sent, not the normalized value.
        Subscription subscription = mSaleOrderManager.queryCooperByFilter(keyword)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<CooperBean>>() {
                    @Override
                    public void call(List<CooperBean> data) {
                        // The result is shown only while checkActive() returns true; otherwise the
                        // view is left alone.
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showCooper(data);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Cleared even when the view is no longer active, so the next search with
                        // this keyword is not skipped.
                        mLastKeyword = null;
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        mSubscription.add(subscription);
    }
}
