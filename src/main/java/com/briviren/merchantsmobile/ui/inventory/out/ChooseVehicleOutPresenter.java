/*
 * Fetches the stock-out vehicle list page by page from InventoryManager and passes each result to
 * the view on the main thread. search restarts at page 0 and replaces the rows; loadMore moves
 * forward one page and appends. Both share mCurrentPageIndex, which is rolled back when a request
 * fails. Each request's Subscription is added to mSubscription from BasePresenter.
 */
package com.briviren.merchantsmobile.ui.inventory.out;

import com.briviren.merchantsmobile.bean.inventory.VehicleOutBean;
import com.briviren.merchantsmobile.module.InventoryManager;
import com.briviren.merchantsmobile.module.impl.InventoryManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ChooseVehicleOutPresenter extends BasePresenter<ChooseVehicleOutContact.View> implements ChooseVehicleOutContact.Presenter{
    private InventoryManager mInventoryManager;
    /**
     * Zero-based page number sent with every request.
     */
    private int mCurrentPageIndex = 0;
    /**
     * Page index in effect before the latest search, restored if that search fails.
     */
    private int mPageIndexBeforeRefresh;

    public ChooseVehicleOutPresenter(ChooseVehicleOutContact.View view) {
        super(view);
        mInventoryManager = InventoryManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {

    }

    @Override
    public void search(String licensePlateNumber, String withLicensePlate) {
        // Saved before the reset, so a failed refresh can go back to the page the shown rows
        // reached; for example, after pages 0 to 2 it holds 2.
        mPageIndexBeforeRefresh = mCurrentPageIndex;
        mCurrentPageIndex = 0;
        mView.setRefreshing(true);
        requestData(licensePlateNumber, withLicensePlate, false);
    }

    @Override
    public void loadMore(String licensePlateNumber, String withLicensePlate) {
        // Incremented before the request, so from page 1 the request asks for page 2.
        mCurrentPageIndex++;
        requestData(licensePlateNumber, withLicensePlate, true);
    }

    private void requestData(String licensePlateNumber, String withLicensePlate, final boolean isAppend) {
        Subscription subscription = mInventoryManager.getInventoryOutVehicleList(
                licensePlateNumber,
                String.valueOf(mCurrentPageIndex),
                withLicensePlate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<VehicleOutBean>>() {
                    @Override
                    public void call(List<VehicleOutBean> list) {
                        // The view callbacks run only when checkActive passes.
                        if (checkActive()) {
                            // Stops both indicators before the rows are handed over.
                            mView.hideLoading();
                            mView.setRefreshing(false);

                            if (isAppend) {
                                mView.appendGoodsList(list);
                            } else {
                                mView.showGoodsList(list);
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
                            // Steps the page back after a failed load so the next loadMore asks
                            // for the same page again; page 0 never goes below zero. A failed
                            // search keeps the rows on screen, so the index they were paged to is
                            // restored.
                            if (!isAppend) {
                                mCurrentPageIndex = mPageIndexBeforeRefresh;
                            } else if (mCurrentPageIndex != 0) {
                                mCurrentPageIndex--;
                            }
                        }
                    }
                });
        mSubscription.add(subscription);
    }
}
