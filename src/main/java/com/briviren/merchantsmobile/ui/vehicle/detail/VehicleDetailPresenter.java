/*
 * Backs a vehicle detail screen: it loads the vehicle's details by license plate and optional
 * order id, and runs order actions such as converting the order to a quotation, closing it,
 * fetching operation advice, and setting a modifying flag before opening the modify, price or pay
 * screens. Each request is an Rx stream observed on the Android main thread and added to
 * mSubscription from BasePresenter, and most callbacks touch the view only after checkActive()
 * passes. mOrderId and mLicensePlate are shared by the calls: checkVehicleOnline replaces the
 * order id and reloads, and a successful detail load overwrites the plate with the server's value.
 * mDetailSubscription holds only the latest detail request so a reload can cancel it.
 */
package com.briviren.merchantsmobile.ui.vehicle.detail;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.bean.operation.OperationAdviceBean;
import com.briviren.merchantsmobile.bean.vehicle.VehicleDetailNewBean;
import com.briviren.merchantsmobile.module.OperationManager;
import com.briviren.merchantsmobile.module.SaleOrderManager;
import com.briviren.merchantsmobile.module.VehicleManager;
import com.briviren.merchantsmobile.module.impl.OperationManagerImpl;
import com.briviren.merchantsmobile.module.impl.SaleOrderManagerImpl;
import com.briviren.merchantsmobile.module.impl.VehicleManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

class VehicleDetailPresenter extends BasePresenter<VehicleDetailContract.View> implements VehicleDetailContract.Presenter {

    /**
     * Manager instances come from getInstance() singletons, so their state is shared with any
     * other code that uses them.
     */
    private VehicleManager mVehicleManager = VehicleManagerImpl.getInstance();
    private SaleOrderManager mSaleOrderManager = SaleOrderManagerImpl.getInstance();
    private OperationManager mOperationManager = OperationManagerImpl.getInstance();
    private String mOrderId;
    private String mLicensePlate;

    /**
     * False until the first loadVehicleDetail call; mDetailSubscription is null before then, so
     * this flag keeps the reload path from unsubscribing a null reference.
     */
    private boolean mAlreadyLoad;

    /**
     * Points only at the most recent detail request, not at the other requests held in
     * mSubscription.
     */
    private Subscription mDetailSubscription;

    VehicleDetailPresenter(VehicleDetailContract.View vehicleDetailView, @NonNull String licensePlate,
                           @Nullable String orderId) {
        super(vehicleDetailView);
        mOrderId = orderId;
        mLicensePlate = licensePlate;
    }

    /**
     * Only stores the id without reloading; the next loadVehicleDetail or orderToQuotation call
     * picks it up.
     */
    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    @Override
    public void doFirst() {
        // The first load uses whatever order id the constructor received, which may be null.
        loadVehicleDetail();
    }

    @Override
    public void checkVehicleOnline() {
        // Completion and errors are ignored and no loading indicator is shown. Each emitted order
        // id replaces mOrderId and starts a reload, and each reload cancels the one before it.
        Subscription subscription = mVehicleManager.checkVehicleOnline(mLicensePlate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String orderId) {
                        mOrderId = orderId;
                        loadVehicleDetail();
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void loadVehicleDetail() {
        //如果之前已经调用过加载车辆详情接口,此时再次调用意味着重载,所以需要检查之前的调用是否仍在执行,如果之前的请求尚未结束,则中断该请求
        if (mAlreadyLoad) {
            // Only the previous detail load is unsubscribed; order, close or advice requests
            // still running are left to finish.
            mDetailSubscription.unsubscribe();
        } else {
            mAlreadyLoad = true;
        }
        mView.showLoading();
        // Plate and order id are read when the call is made, so a later setOrderId or onNext does
        // not change a request already built.
        String licensePlate = mLicensePlate;
        // The 500 ms delaySubscription means a reload within that window is cancelled by the
        // unsubscribe above before any request is sent, so rapid repeated reloads send only the last
        // one.
        Subscription subscription = mVehicleManager.getVehicleDetail(licensePlate, mOrderId)
                .delaySubscription(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VehicleDetailNewBean>() {
                    @Override
                    public void onCompleted() {
                        if (checkActive()) {
                            mView.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(VehicleDetailNewBean vehicleDetailNewBean) {
                        if (checkActive()) {
                            // The plate is replaced by the server's car number, so later reloads
                            // and online checks use that value rather than the one passed to the
                            // constructor.
                            mLicensePlate = vehicleDetailNewBean.getCarno();
                            mView.showVehicleDetail(vehicleDetailNewBean);
                        }
                    }
                });
        // Stored before the request can finish so that the next loadVehicleDetail call has
        // something to unsubscribe.
        mDetailSubscription = subscription;
        mSubscription.add(subscription);
    }

    @Override
    public void orderToQuotation(String remark) {
        mView.showLoading();
        // Uses the mOrderId field rather than a parameter, so it converts whichever order the last
        // detail load or online check set.
        Subscription subscription = mSaleOrderManager.order2Quotation(mOrderId, remark)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        if (checkActive()) {
                            mView.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(String quotationId) {
                        if (checkActive()) {
                            // Navigation to the quotation screen happens in onNext with the
                            // returned id; the loading indicator is hidden later in onCompleted.
                            mView.showMessage("转换成功");
                            mView.skip2QuotationDetailActivity(quotationId);
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void closeSaleOrder(String orderId) {
        mView.showLoading();
        // The stream carries Void, so success is reported in onCompleted rather than onNext.
        Subscription subscription = mSaleOrderManager.closeSaleOrder(orderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage("整单取消成功");
                            // The screen closes only after the close request completes; an error
                            // leaves it open with the message shown.
                            mView.close();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        if (checkActive()) {
                            mView.hideLoading();
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void modifyOrder(final String orderId) {
        // The navigation callback runs only after the modifying flag has been set; modifyPrice and
        // payOrder follow the same pattern with different screens.
        modifyOrderFlag(orderId, new Action0() {
            @Override
            public void call() {
                if (checkActive()) {
                    mView.skip2ModifyOrder(orderId);
                }
            }
        });
    }

    @Override
    public void modifyPrice(final String orderId) {
        modifyOrderFlag(orderId, new Action0() {
            @Override
            public void call() {
                if (checkActive()) {
                    mView.skip2ModifyPrice(orderId);
                }
            }
        });
    }

    @Override
    public void payOrder(final String orderId) {
        modifyOrderFlag(orderId, new Action0() {
            @Override
            public void call() {
                if (checkActive()) {
                    mView.skip2PayOrder(orderId);
                }
            }
        });
    }

    @Override
    public void getOperationAdvice(String operationId) {
        mView.showLoading();
        Subscription subscription = mOperationManager.getOperationAdvice(operationId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OperationAdviceBean>() {
                    @Override
                    public void onCompleted() {
                        if (checkActive()) {
                            mView.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(OperationAdviceBean operationAdviceBean) {
                        if (checkActive()) {
                            mView.showOperationAdvice(operationAdviceBean);
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * Flags the order as being modified, then runs the callback once the flag is set.
     */
    private void modifyOrderFlag(String orderId, Action0 callback) {
        mView.showLoading();
        // The callback is passed as the third argument to subscribe, so it runs as onCompleted,
        // after doOnCompleted has hidden the loading indicator. On error only the message is shown
        // and the callback never runs; emitted values are ignored.
        Subscription subscription = mSaleOrderManager.addModifyingOrderFlag(orderId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        if (checkActive()) {
                            mView.hideLoading();
                        }
                    }
                })
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                }, callback);
        mSubscription.add(subscription);
    }


}
