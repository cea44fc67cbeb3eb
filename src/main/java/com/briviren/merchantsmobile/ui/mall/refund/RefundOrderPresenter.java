/*
 * Submits a return or refund request for one order in one of three forms, each sent through the
 * same MallManager.confirmReturnOrder call with a different category code. The order number,
 * return type and goods list are fixed when the presenter is built, and every submit method reuses
 * them. Each submit follows the same steps: clear mSubscription, show loading, call the manager,
 * then switch to the main thread. On success the view goes to the success page with the returned
 * number; on failure it shows the error message. doFirst is empty, so nothing is loaded when the
 * screen opens.
 */
package com.briviren.merchantsmobile.ui.mall.refund;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.bean.mall.GoodsInfoBean;
import com.briviren.merchantsmobile.module.MallManager;
import com.briviren.merchantsmobile.module.impl.MallManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class RefundOrderPresenter extends BasePresenter<RefundOrderContract.View> implements RefundOrderContract.Presenter {

    /**
     * Order number, return type and goods list are passed unchanged to every confirmReturnOrder
     * call; the list reference is stored as given.
     */
    private final String mOrderNo;
    private final int mReturnType;
    private final List<GoodsInfoBean> mGoodsInfoList;
    private MallManager mMallManager;

    public RefundOrderPresenter(RefundOrderContract.View view, String orderNo, int returnType, List<GoodsInfoBean> mGoodsList) {
        super(view);
        this.mOrderNo = orderNo;
        this.mReturnType = returnType;
        this.mGoodsInfoList = mGoodsList;
        mMallManager = MallManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {

    }

    /**
     * Category codes sent as the fourth argument of confirmReturnOrder: the two-string overload
     * sends 1, the bank-account overload sends 2, and the three-string overload sends 3.
     */
    private static final int REFUND_CATEGORY_NOT_GOODS = 1;
    private static final int REFUND_CATEGORY_ONLY_NEED_REFUND_MONEY = 2;
    private static final int REFUND_CATEGORY_NEED_GOODS_AND_REFUND_MONEY = 3;

    @Override
    public void commitReturnOrder(@NonNull String refundReason, @NonNull String explain) {
        // Clears whatever mSubscription holds before tracking this request, so a second tap
        // replaces the earlier one instead of adding a parallel one.
        mSubscription.clear();
        mView.showLoading();
        // The six trailing string slots are positional and change meaning with the category; here
        // refundReason and explain fill the first two slots and the last four are null.
        Subscription subscription = mMallManager.confirmReturnOrder(mOrderNo, mGoodsInfoList, mReturnType, REFUND_CATEGORY_NOT_GOODS,
                refundReason, explain, null, null, null, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String returnNo) {
                        // The view is touched only while checkActive() returns true, so a result
                        // that arrives after the screen is gone is dropped, and loading is not
                        // hidden.
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.skip2RefundSuccessful(returnNo);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.hideLoading();
                            // The text shown is whatever getMessage() returns, which may be null
                            // for exceptions built without a message.
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        // Tracked in mSubscription so the next submit's clear() reaches this request too.
        mSubscription.add(subscription);
    }

    @Override
    public void commitReturnOrder(@NonNull String bankAccount, @NonNull String accountName, @NonNull String bankName,
                                  @Nullable String explain, @Nullable String remark) {
        mSubscription.clear();
        mView.showLoading();
        // Bank account, account name and bank name fill the first three string slots, explain and
        // remark the next two, and the sixth is null.
        Subscription subscription = mMallManager.confirmReturnOrder(mOrderNo, mGoodsInfoList, mReturnType, REFUND_CATEGORY_ONLY_NEED_REFUND_MONEY,
                bankAccount, accountName, bankName, explain, remark, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String returnNo) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.skip2RefundSuccessful(returnNo);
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
        mSubscription.add(subscription);
    }

    @Override
    public void commitReturnOrder(@NonNull String reason, @NonNull String remark, @NonNull String returnCause) {
        mSubscription.clear();
        mView.showLoading();
        // reason and remark fill the first two slots, and returnCause goes in the sixth slot,
        // which the other two overloads leave null.
        Subscription subscription = mMallManager.confirmReturnOrder(mOrderNo, mGoodsInfoList, mReturnType, REFUND_CATEGORY_NEED_GOODS_AND_REFUND_MONEY,
                reason, remark, null, null, null, returnCause)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String returnNo) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.skip2RefundSuccessful(returnNo);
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
        mSubscription.add(subscription);
    }
}
