/*
 * Loads the refundable goods for the order number given at construction and hands them to the view
 * as one list. The response's itemList comes first and its giftList after it; either may be
 * absent, which gives a shorter or empty list. mLoaded is set on the first successful load and
 * makes later doFirst calls skip the request.
 */
package com.briviren.merchantsmobile.ui.mall.refund;

import com.briviren.merchantsmobile.bean.mall.RefundGoodsListBean;
import com.briviren.merchantsmobile.module.MallManager;
import com.briviren.merchantsmobile.module.impl.MallManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Loads the goods of an order that can be refunded or returned.
 */
class RefundGoodsPresenter extends BasePresenter<RefundGoodsContract.View> implements RefundGoodsContract.Presenter {

    private final String mOrderNo;
    private MallManager mMallManager;
    /**
     * Set only in the success callback, so a failed load is tried again on the next doFirst.
     */
    private boolean mLoaded;

    public RefundGoodsPresenter(RefundGoodsContract.View view, String orderNo) {
        super(view);
        mOrderNo = orderNo;
        mMallManager = MallManagerImpl.getInstance();
    }

    /**
     * Loads once; coming back from the refund form keeps the checked rows and reasons.
     */
    @Override
    public void doFirst() {
        if (!mLoaded) {
            loadRefundGoodsList();
        }
    }

    @Override
    public void loadRefundGoodsList() {
        // Drops any earlier request's callbacks, so only the latest load can reach the view.
        mSubscription.clear();
        mView.showLoading();
        Subscription subscription = mMallManager.getReturnOrderGoodsList(mOrderNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RefundGoodsListBean>() {
                    @Override
                    public void call(RefundGoodsListBean bean) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mLoaded = true;
                            // A new list, so the response bean's own lists stay unchanged; a null
                            // bean gives an empty list.
                            List<RefundGoodsListBean.RefundGoodsBean> data = new ArrayList<>();
                            if (bean != null && bean.itemList != null) {
                                data.addAll(bean.itemList);
                            }
                            if (bean != null && bean.giftList != null) {
                                data.addAll(bean.giftList);
                            }
                            mView.showRefundGoodsList(data);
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
