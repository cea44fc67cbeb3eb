/*
 * Fetches the goods of one order that can be linked, through SaleOrderManager, and passes them to
 * the view. doFirst starts the load once per presenter. loadRelationGoods can also be called
 * directly, and each call adds its subscription to mSubscription.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.cooper;

import com.briviren.merchantsmobile.bean.payorder.RelationGoodsBean;
import com.briviren.merchantsmobile.module.SaleOrderManager;
import com.briviren.merchantsmobile.module.impl.SaleOrderManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class RelationGoodsPresenter extends BasePresenter<RelationGoodsContract.View> implements RelationGoodsContract.Presenter {

    private SaleOrderManager mSaleOrderManager;
    /**
     * Order id fixed at construction; every load uses it.
     */
    private final String mOrderId;

    /**
     * Set by the first doFirst call, so later doFirst calls do not reload.
     */
    private boolean mAlreadyLoad;

    public RelationGoodsPresenter(RelationGoodsContract.View view, String orderId) {
        super(view);
        mOrderId = orderId;
        mSaleOrderManager = SaleOrderManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {
        if (mAlreadyLoad) return;
        mAlreadyLoad = true;
        loadRelationGoods();
    }

    @Override
    public void loadRelationGoods() {
        mView.showLoading();
        Subscription subscription = mSaleOrderManager.getRelationCooper(mOrderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<RelationGoodsBean>>() {
                    @Override
                    public void call(List<RelationGoodsBean> data) {
                        // Both success and failure update the view only while checkActive()
                        // returns true.
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showRelationGoods(data);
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
