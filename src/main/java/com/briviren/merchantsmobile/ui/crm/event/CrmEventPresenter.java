/*
 * Presenter that loads the coupon defaults for one customer category and passes them to the view,
 * showing a loading state in the meantime.
 */
package com.briviren.merchantsmobile.ui.crm.event;

import com.briviren.merchantsmobile.bean.crm.CouponInfoBean;
import com.briviren.merchantsmobile.module.CustomerManager;
import com.briviren.merchantsmobile.module.impl.CustomerManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class CrmEventPresenter extends BasePresenter<CrmEventContract.View> implements CrmEventContract.Presenter {

    private final String mCategoryId;
    private CustomerManager mCustomerManager;
    /**
     * Makes doFirst load only once, however many times it is called.
     */
    private boolean mAlreadyLoad;

    public CrmEventPresenter(CrmEventContract.View view, String categoryId) {
        super(view);
        mCategoryId = categoryId;
        mCustomerManager = CustomerManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {
        if (mAlreadyLoad) {
            return;
        }
        mAlreadyLoad = true;
        loadCouponInfo();
    }

    @Override
    public void loadCouponInfo() {
        mView.showLoading();
        // Results are delivered on the main thread. checkActive is tested before the view is
        // touched, so a reply that arrives after the view is gone is dropped. Both paths hide the
        // loading state, and an error shows its message instead of data.
        Subscription s = mCustomerManager.getCouponInfo(mCategoryId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CouponInfoBean>() {
                    @Override
                    public void call(CouponInfoBean couponInfoBean) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showCouponInfo(couponInfoBean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        // Kept in the inherited subscription set together with any other requests.
        mSubscription.add(s);
    }
}
