/*
 * Keeps the page index for the supplier goods list and turns view requests into calls to
 * InventoryManager.getInventorySearchInfo. search restarts at page 0 and loadMore moves one page
 * forward. Both go through requestData, whose results arrive on the main thread and either replace
 * or append the rows. When a request fails, the index is rolled back so the next request does not
 * skip a page.
 */
package com.briviren.merchantsmobile.ui.inventory.search;

import com.briviren.merchantsmobile.bean.inventory.SupplierGoodsWrapBean;
import com.briviren.merchantsmobile.module.InventoryManager;
import com.briviren.merchantsmobile.module.impl.InventoryManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SupplierGoodsPresenter extends BasePresenter<SupplierGoodsContact.View>
        implements SupplierGoodsContact.Presenter{
    private InventoryManager mInventoryManager;

    /**
     * Zero-based page index sent with each request. It changes before the request starts, not
     * after the request succeeds.
     */
    private int mCurrentPageIndex = 0;
    /**
     * The index that was in effect before the latest search, kept only so that a failed search can
     * restore it.
     */
    private int mPageIndexBeforeRefresh;

    public SupplierGoodsPresenter(SupplierGoodsContact.View view) {
        super(view);
        mInventoryManager = InventoryManagerImpl.getInstance();
    }

    @Override
    public void search(String classifyId, String keyword) {
        mPageIndexBeforeRefresh = mCurrentPageIndex;
        mCurrentPageIndex = 0;
        // Only search calls setRefreshing(true). Both result callbacks turn the indicator off.
        mView.setRefreshing(true);
        requestData(classifyId, keyword, false);
    }

    @Override
    public void loadMore(String classifyId, String keyword) {
        // Example: with pages 0 and 1 loaded the index is 1, so this call requests page 2.
        mCurrentPageIndex++;
        requestData(classifyId, keyword, true);
    }

    private void requestData(String classifyId, String keyword, final boolean isAppend) {
        // The page index is sent as a decimal string. isAppend is final so that both callbacks can
        // read it.
        Subscription subscription = mInventoryManager.getInventorySearchInfo(classifyId, keyword, mCurrentPageIndex + "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SupplierGoodsWrapBean>() {
                    @Override
                    public void call(SupplierGoodsWrapBean bean) {
                        // When checkActive is false the response is dropped without touching the
                        // view. On the failure path the page index is also left unchanged.
                        if(!checkActive()) return;

                        mView.hideLoading();
                        mView.setRefreshing(false);
                        if(isAppend) mView.appendGoodsList(bean.getGoodsList());
                        else mView.showGoodsList(bean.getGoodsList());
                        // The totals are refreshed after every successful response, appended pages
                        // included.
                        mView.showTotalInventoryInfo(bean.getInventoryQty(), bean.getInventoryCost());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(!checkActive()) return;

                        mView.hideLoading();
                        mView.setRefreshing(false);
                        mView.showMessage(throwable.getMessage());
                        // Never goes below 0. A failed search keeps the rows on screen, so the
                        // index they were paged to is restored, and a failed load of page 3 goes
                        // back to 2.
                        if(!isAppend) mCurrentPageIndex = mPageIndexBeforeRefresh;
                        else if(mCurrentPageIndex != 0)mCurrentPageIndex--;
                    }
                });
        // The subscription is kept in mSubscription, inherited from BasePresenter, along with
        // every other request this presenter starts.
        mSubscription.add(subscription);
    }

    @Override
    public void doFirst() {

    }
}
