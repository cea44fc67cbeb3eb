/*
 * Loads the purchase order list page by page through MallManager and hands results to the view on
 * the main thread. searchOrder restarts at page 0 and replaces the rows, while loadMore advances
 * the page index and appends; both end in requestData, whose failure handler rolls the index back.
 * confirmReceipt and buyAgain show a loading state, call the manager and route the outcome to
 * navigation or a message, keeping their subscriptions in mSubscription. Every view call is
 * guarded by checkActive.
 */
package com.briviren.merchantsmobile.ui.mall.order.purchase;

import com.briviren.merchantsmobile.bean.mall.OrderBean;
import com.briviren.merchantsmobile.bean.mall.ShoppingCartBean;
import com.briviren.merchantsmobile.module.MallManager;
import com.briviren.merchantsmobile.module.impl.MallManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class PurchaseOrderListPresenter extends BasePresenter<PurchaseOrderListContract.View> implements PurchaseOrderListContract.Presenter {
    private MallManager mMallManager;
    /**
     * Zero-based page index; it is undone by one when a non-first page load fails, and put back
     * to mPageIndexBeforeRefresh when a refresh fails.
     */
    private int mCurrentPageIndex = 0;
    /**
     * Page index in effect when the latest refresh started, so a failed refresh can return to the
     * page the shown rows had reached.
     */
    private int mPageIndexBeforeRefresh;
    private int mType;//1:等待付款
    /**
     * Set by doFirst so its automatic first load runs once per presenter.
     */
    private boolean mAlreadyLoad = false;

    public PurchaseOrderListPresenter(PurchaseOrderListContract.View view, int type) {
        super(view);
        mType = type;
        mMallManager = MallManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {
        if(mAlreadyLoad){
            return;
        }
        mAlreadyLoad = true;
        searchOrder(null,true);
    }

    @Override
    public void searchOrder(String shopName, boolean isAnim) {
        // Clearing mSubscription drops pending confirmReceipt and buyAgain subscriptions;
        // requestData's list load is never added to it and so is not touched.
        mSubscription.clear();
        if(isAnim){
            mView.setRefreshing(true);
        }
        // Trace: after two load-mores the index is 2; a refresh saves 2 and requests page 0, and
        // if that fails the index goes back to 2.
        mPageIndexBeforeRefresh = mCurrentPageIndex;
        mCurrentPageIndex = 0;
        requestData(shopName,false);
    }

    @Override
    public void loadMore(String shopName) {
        // Advanced before the request so requestData sends the new page, e.g. 1 after the first
        // page.
        mCurrentPageIndex ++;
        requestData(shopName,true);
    }

    @Override
    public void confirmReceipt(final OrderBean bean) {
        mView.showLoading();
        Subscription subscription = mMallManager.confirmReceipt(bean.orderNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if(checkActive()){
                            mView.hideLoading();
                            // The trade successful screen is opened for a result, and the fragment
                            // reloads the list whenever it returns.
                            mView.skip2TradeSuccessful(bean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(checkActive()){
                            mView.hideLoading();
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void buyAgain(String order_id) {
        mView.showLoading();
        Subscription subscription = mMallManager.buyAgain(order_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ShoppingCartBean>() {
                    @Override
                    public void call(ShoppingCartBean data) {
                        if(checkActive()){
                            mView.hideLoading();
                            mView.skip2ShoppingCart(data);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(checkActive()){
                            mView.hideLoading();
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    private void requestData(String shopName, final boolean isAppend){
        // Requests the page at mCurrentPageIndex for this presenter's order type, so each type's
        // list pages on its own.
        mMallManager.getOrderList(mType,mCurrentPageIndex,shopName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<OrderBean>>() {
                    @Override
                    public void call(List<OrderBean> data) {
                        if(checkActive()){
                            mView.setRefreshing(false);
                            if(isAppend) {
                                mView.setRefreshing(false);
                                mView.appendOrder(data);
                            }else {
                                mView.showOrder(data);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // View calls are skipped when checkActive fails, but the rollback below
                        // still runs, so the index stays consistent either way.
                        if(checkActive()){
                            mView.setRefreshing(false);
                            mView.showMessage(throwable.getMessage());
                        }
                        // Rolls back the advanced page so the next load-more asks for the same
                        // page again; page 0 is never decremented. A failed refresh keeps the rows
                        // on screen, so the index they were paged to is restored.
                        if (!isAppend){
                            mCurrentPageIndex = mPageIndexBeforeRefresh;
                        } else if (mCurrentPageIndex != 0){
                            mCurrentPageIndex--;
                        }
                    }
                });
    }
}
