/*
 * Pages a supplier's goods list for one type and pushes the results to the view. search restarts
 * at page 0 and replaces the list, while loadMore advances mCurrentPageIndex and appends. Both go
 * through requestData, which delivers on the main thread and does nothing once the view is
 * inactive. On failure, requestData rolls the page index back so the next request asks for the
 * same page again.
 */
package com.briviren.merchantsmobile.ui.inventory.in;

import com.briviren.merchantsmobile.bean.inventory.SupplierGoodsBean;
import com.briviren.merchantsmobile.module.InventoryManager;
import com.briviren.merchantsmobile.module.impl.InventoryManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class GoodsPresenter extends BasePresenter<GoodsContact.View> implements GoodsContact.Presenter {

    /**
     * Shared manager instance that performs the goods list request.
     */
    private InventoryManager mInventoryManager = InventoryManagerImpl.getInstance();
    private int mCurrentPageIndex = 0; // 当前页码索引
    /**
     * Page index saved by search and restored if that search fails.
     */
    private int mPageIndexBeforeRefresh;

    public GoodsPresenter(GoodsContact.View view) {
        super(view);
    }

    @Override
    public void doFirst() {

    }

    @Override
    public void search(String supplierId, String goodType, String goodsKey) {
        // The old index is saved before the reset. For example, after pages 0 to 3 were loaded, a
        // failed search puts the index back to 3.
        mPageIndexBeforeRefresh = mCurrentPageIndex;
        mCurrentPageIndex = 0;
        mView.setRefreshing(true);

        requestData(supplierId, goodType, goodsKey, false);
    }

    @Override
    public void loadMore(String supplierId, String goodType, String goodsKey) {
        // Incremented before the request, so a load after page 2 asks for page 3. The error
        // handler subtracts it back.
        mCurrentPageIndex++;

        requestData(supplierId, goodType, goodsKey, true);
    }


    private void requestData(String supplierId, String goodType, String goodsKey, final boolean isAppend) {
        // The index is sent as a decimal string, with page 0 being the first.
        Subscription subscription = mInventoryManager.getSupplierGoodsList(supplierId, goodType, goodsKey, mCurrentPageIndex + "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SupplierGoodsBean>>() {
                               @Override
                               public void call(List<SupplierGoodsBean> list) {

                                   // Every view call is guarded here, so a response arriving after
                                   // the view is gone is dropped.
                                   if (checkActive()) {
                                       mView.hideLoading();
                                       mView.setRefreshing(false);

                                       if (isAppend) {
                                           mView.appendGoodsList(list);
                                       } else {
                                           mView.showGoodsList(list);
                                       }
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (checkActive()) {
                                    mView.hideLoading();
                                    mView.setRefreshing(false);
                                    mView.showMessage(throwable.getMessage());
                                    // Undoes the increment from loadMore, but never goes below 0.
                                    // A failed search keeps the rows on screen, so the index they
                                    // were paged to is restored.
                                    if (!isAppend) {
                                        mCurrentPageIndex = mPageIndexBeforeRefresh;
                                    } else if (mCurrentPageIndex != 0) {
                                        mCurrentPageIndex--;
                                    }
                                }
                            }
                        });
        // Adding to mSubscription, inherited from BasePresenter, ties the request to the
        // presenter's shared subscription set.
        mSubscription.add(subscription);
    }

}
