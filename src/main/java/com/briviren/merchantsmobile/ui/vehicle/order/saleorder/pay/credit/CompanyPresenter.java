/*
 * Queries companies for one order through SaleOrderManager, filtered by keyword, showing a loading
 * indicator around each request. doFirst runs the first, null-keyword load only once per
 * presenter, guarded by mAlready. mLastKeyword suppresses repeat queries for the same keyword and
 * is cleared on failure so the same keyword can be tried again.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.credit;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.briviren.merchantsmobile.bean.payorder.CompanyBean;
import com.briviren.merchantsmobile.module.SaleOrderManager;
import com.briviren.merchantsmobile.module.impl.SaleOrderManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class CompanyPresenter extends BasePresenter<CompanyContract.View> implements CompanyContract.Presenter {

    private final String mOrderId;

    private SaleOrderManager mSaleOrderManager = SaleOrderManagerImpl.getInstance();

    /**
     * Null means there is no earlier query to compare against, so the next call always loads.
     */
    private String mLastKeyword;
    private boolean mAlready;

    public CompanyPresenter(CompanyContract.View view, String orderId) {
        super(view);
        mOrderId = orderId;
    }

    @Override
    public void doFirst() {
        if (mAlready) return;
        mAlready = true;
        loadCompanyList(null);
    }

    @Override
    public void loadCompanyList(@Nullable String keyword) {
        // Null and empty are both stored as "". After the first null load, an empty keyword from
        // the view is skipped. A later null keyword compares unequal to "" and loads again.
        if (mLastKeyword != null && mLastKeyword.equals(keyword)) return;
        mLastKeyword = TextUtils.isEmpty(keyword) ? "" : keyword;
        mView.showLoading();
        // The raw keyword, not the normalised value stored above, is what the query receives.
        Subscription subscription = mSaleOrderManager.queryCompanyByFilter(mOrderId, keyword)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<CompanyBean>>() {
                    @Override
                    public void call(List<CompanyBean> list) {
                        if (checkActive()) {
                            // The loading indicator is hidden only while the view is active, the
                            // same condition that gates showing the list.
                            mView.hideLoading();
                            mView.setCompanyList(list);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Cleared before the active check, so the same keyword can be retried even
                        // if the view was inactive when the error arrived.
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
