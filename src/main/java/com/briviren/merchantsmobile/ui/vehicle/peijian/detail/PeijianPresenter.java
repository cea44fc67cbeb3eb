/*
 * Loads paged parts lists for one vehicle code and pushes the results to the view, searching
 * either by name or by number as fixed at construction. search() restarts at page 0 and replaces
 * the list behind a loading indicator. loadMore() advances the page and appends behind the
 * refreshing indicator. Both share query(), which picks the manager call by mQueryType and
 * observes the result on the main thread.
 */
package com.briviren.merchantsmobile.ui.vehicle.peijian.detail;

import com.briviren.merchantsmobile.bean.common.PeijianBean;
import com.briviren.merchantsmobile.module.VehicleManager;
import com.briviren.merchantsmobile.module.impl.VehicleManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class PeijianPresenter extends BasePresenter<PeijianContract.View> implements PeijianContract.Presenter {

    /**
     * Values for the type argument; mQueryType chooses between queryCarOeByName and
     * queryCarOeByNo.
     */
    public static final int QUERY_TYPE_BY_NAME = 1;
    public static final int QUERY_TYPE_BY_NO = 2;
    private String mVehicleCode;
    private final int mQueryType;
    private VehicleManager mVehicleManager;
    /**
     * Page index sent with every request; search() resets it to 0, loadMore() raises it, and a
     * failed append lowers it again.
     */
    private int mCurrentPage = 0;
    /**
     * Latest append request, which loadMore() checks to tell whether a previous page load has
     * finished.
     */
    private Subscription mLoadMoreSubscription;

    public PeijianPresenter(PeijianContract.View _view, String vehicleCode, int type) {
        super(_view);
        mVehicleCode = vehicleCode;
        mQueryType = type;
        mVehicleManager = VehicleManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {

    }

    /**
     * isAppend selects between two display paths: false shows the loading state and replaces the
     * list, while true appends to it and ends the refreshing state.
     */
    private void query(String q, final boolean isAppend) {
        if (!isAppend) {
            mView.showLoading();
        }
        Observable<List<PeijianBean>> observable = null;
        if (QUERY_TYPE_BY_NAME == mQueryType) {
            observable = mVehicleManager.queryCarOeByName(mVehicleCode, q, mCurrentPage);
        } else if (QUERY_TYPE_BY_NO == mQueryType) {
            observable = mVehicleManager.queryCarOeByNo(mVehicleCode, q, mCurrentPage);
        }
        // Emptied before the new request is added, so mSubscription holds only the request started
        // last.
        mSubscription.clear();
        Subscription subscription = observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PeijianBean>>() {
                    @Override
                    public void call(List<PeijianBean> peijianBeen) {
                        if (checkActive()) {
                            if (isAppend) {
                                mView.appendPeijianInfo(peijianBeen);
                                mView.setRefreshing(false);
                            } else {
                                mView.hideLoading();
                                mView.showPeijianInfo(peijianBeen);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            if (isAppend) {
                                mView.setRefreshing(false);
                            } else {
                                mView.hideLoading();
                            }
                            mView.showMessage(throwable.getMessage());
                            // Rolling back keeps the counter in step with what the view holds:
                            // after a failed load of page 2 it returns to 1, so the next
                            // loadMore() asks for page 2 again.
                            if (isAppend) {
                                mCurrentPage--;
                            }
                        }
                    }
                });
        if (isAppend) {
            mLoadMoreSubscription = subscription;
        }
        mSubscription.add(subscription);
    }

    @Override
    public void search() {
        mCurrentPage = 0;
        query(mView.getQueryCondition(), false);
    }

    @Override
    public void loadMore() {
        // Incremented before the request is sent; the error handler steps it back if the request
        // fails. A load-more still in flight keeps its page, which is requested again.
        if (mLoadMoreSubscription == null || mLoadMoreSubscription.isUnsubscribed()) {
            mCurrentPage ++;
        }
        query(mView.getQueryCondition(), true);
    }
}
