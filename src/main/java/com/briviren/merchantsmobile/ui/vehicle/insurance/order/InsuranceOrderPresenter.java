/*
 * Pages through one type of insurance order for InsuranceOrderFragment and requests payment URLs.
 * search restarts at page 0, and loadMore moves one page on. Both go through requestData, which
 * replaces or appends rows depending on the mode and rolls the page index back when a request
 * fails. The date range is not stored here; the view passes it in on every call.
 */
package com.briviren.merchantsmobile.ui.vehicle.insurance.order;

import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.bean.insurance.InsuranceOrderBean;
import com.briviren.merchantsmobile.module.InsuranceManager;
import com.briviren.merchantsmobile.module.impl.InsuranceManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class InsuranceOrderPresenter extends BasePresenter<InsuranceOrderContract.View>
        implements InsuranceOrderContract.Presenter {

    private final int mType;
    /**
     * Guards doFirst so that the first unfiltered search, with its spinner, runs only once per
     * presenter.
     */
    private boolean bAlready;
    private int mCurrentPageIndex;
    /**
     * The page index that search saves before resetting to 0; it is restored only if that search
     * fails.
     */
    private int mPageIndexBeforeRefresh;
    private InsuranceManager mInsuranceManager;

    public InsuranceOrderPresenter(InsuranceOrderContract.View view, int type){
        super(view);

        mType = type;
        mInsuranceManager = InsuranceManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {
        if (bAlready) {
            return;
        }
        bAlready = true;

        mView.setRefreshing(true);
        search(null, null);
    }

    @Override
    public void search(@Nullable String fromDate, @Nullable String toDate) {
        // Example: after two loadMore calls the index is 2, so search saves 2 and requests page 0.
        // On success the list is replaced and paging continues from 0. On failure the index goes
        // back to 2, matching the rows still shown.
        mPageIndexBeforeRefresh = mCurrentPageIndex;
        mCurrentPageIndex = 0;
        requestData(fromDate,toDate,false);
    }

    private void requestData(String fromDate, String toDate,final boolean isAppend){
        // Empties the shared subscription holder before the new request is added; pending payOrder
        // subscriptions sit in the same holder.
        mSubscription.clear();
        Subscription subscription = mInsuranceManager.getOrderList(mType,mCurrentPageIndex,fromDate,toDate)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<InsuranceOrderBean>>() {
            @Override
            public void call(List<InsuranceOrderBean> data) {
                if(!checkActive()){
                    return;
                }
                mView.hideLoading();
                mView.setRefreshing(false);
                // isAppend is final so the anonymous callbacks can capture it; it picks between
                // replacing the list and adding a page.
                if(isAppend){
                    mView.appendInsuranceOrder(data);
                }
                else{
                    mView.showInsuranceOrder(data);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                if(checkActive()){
                    mView.hideLoading();
                    mView.setRefreshing(false);
                    mView.showMessage(e.getMessage());
                }

                // A failed page is undone so the next loadMore asks for the same page again. This
                // runs even when the view is inactive, but never goes below 0. A failed search
                // keeps the rows on screen, so the index they were paged to is restored.
                if(!isAppend){
                    mCurrentPageIndex=mPageIndexBeforeRefresh;
                }
                else if(mCurrentPageIndex!=0){
                    mCurrentPageIndex--;
                }
            }
        });

        mSubscription.add(subscription);
    }

    @Override
    public void loadMore(@Nullable String fromDate, @Nullable String toDate) {
        // The index is advanced before the request, so page 2 follows page 1; the error path in
        // requestData steps it back.
        mCurrentPageIndex++;
        requestData(fromDate,toDate,true);
    }

    @Override
    public void payOrder(String orderId) {
        mView.showLoading();
        Subscription subscription = mInsuranceManager.getPayUrl(orderId)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String url) {
                if(!checkActive()){
                    return;
                }
                mView.hideLoading();
                mView.skip2Pay(url);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                if(!checkActive()){
                    return;
                }
                mView.hideLoading();
                mView.showMessage(e.getMessage());
            }
        });

        mSubscription.add(subscription);
    }
}
