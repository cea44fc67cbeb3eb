/*
 * Drives the quality-check screen's four order actions: completing, cancelling, setting an alert
 * time and setting a visit time. Each action calls the shared SaleOrderManager, moves result
 * delivery onto the Android main thread, and reports back through the view. Every action follows
 * the same order: show loading, subscribe, hide loading on completion or error, and show the
 * error's message on failure. Each callback first checks checkActive(), so a result that arrives
 * after the view is gone never touches it. Every subscription is added to the mSubscription held
 * by BasePresenter, alongside the presenter's other requests.
 */
package com.briviren.merchantsmobile.ui.vehicle.construction;

import com.briviren.merchantsmobile.bean.saleorder.ServiceFeedback;
import com.briviren.merchantsmobile.module.SaleOrderManager;
import com.briviren.merchantsmobile.module.impl.SaleOrderManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**********************************************************
 * @文件描述: 施工项目质检页面Presenter
 **********************************************************/
public class VehicleProjectQCPresenter extends BasePresenter<VehicleProjectQCContact.View
        > implements VehicleProjectQCContact.Presenter {

    /**
     * Taken from SaleOrderManagerImpl.getInstance() in the constructor, so every presenter built
     * this way talks to the same manager object.
     */
    private SaleOrderManager mSaleOrderManager;

    public VehicleProjectQCPresenter(VehicleProjectQCContact.View view) {
        super(view);
        mSaleOrderManager = SaleOrderManagerImpl.getInstance();
    }

    /**
     * Left empty, so nothing is requested when the presenter starts; all work begins when the view
     * calls one of the actions below.
     */
    @Override
    public void doFirst() {

    }

    @Override
    public void marketOrderComplete(String sob) {
        // Called without checkActive(), unlike the callbacks, so the view must be attached when it
        // triggers an action.
        mView.showLoading();
        // observeOn only decides where the callbacks run. The thread the request itself runs on
        // comes from the observable the manager returns.
        Subscription subscription = mSaleOrderManager.markOrderComplete(sob)
                .observeOn(AndroidSchedulers
                        .mainThread())
                .subscribe(new Subscriber<ServiceFeedback>() {
                    @Override
                    public void onCompleted() {
                        // An Rx stream ends with either onCompleted or onError, never both, so
                        // loading is hidden once on either path.
                        if (checkActive())
                            mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ServiceFeedback serviceFeedback) {
                        // onNext runs before onCompleted, so the view receives the feedback while
                        // the loading indicator is still showing.
                        if (checkActive())
                            mView.marketOrderSuccess(serviceFeedback);
                    }
                });
        // Grouped with the presenter's other requests in the shared mSubscription rather than held
        // in a field.
        mSubscription.add(subscription);
    }

    @Override
    public void cancelOrderComplete(String sob) {
        // Same flow as marketOrderComplete, but the stream carries Void, so success carries no
        // data.
        mView.showLoading();
        Subscription subscription = mSaleOrderManager.cancelOrderComplete(sob)
                .observeOn(AndroidSchedulers
                        .mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        if (checkActive())
                            mView.hideLoading();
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
                        // Fires only if the manager's observable emits an item. A stream that
                        // completes without emitting just hides the loading indicator, and
                        // cancelOrderSuccess is never called.
                        if (checkActive())
                            mView.cancelOrderSuccess();
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void setOrderAlertTime(String sob, String userId, String minutes,
                                  String alarmTime, String usedTime) {
        mView.showLoading();
        // All five values are passed through as strings, unparsed and unchecked. Any validation of
        // minutes or the time formats happens outside this presenter.
        Subscription subscription = mSaleOrderManager.setOrderAlertTime(sob, userId, minutes,
                alarmTime, usedTime)
                .observeOn(AndroidSchedulers
                        .mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        if (checkActive())
                            mView.hideLoading();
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
                        // As with cancel, setAlertTimeSuccess depends on the Void stream emitting
                        // an item before it completes.
                        if (checkActive()) mView.setAlertTimeSuccess();
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void setOrderVisitTime(String sob, String userId, String visitDate, String repayDate) {
        mView.showLoading();
        // Visit and repay dates are forwarded as strings exactly as the view supplies them.
        Subscription subscription = mSaleOrderManager.setOrderVisitTime(sob, userId,
                visitDate, repayDate)
                .observeOn(AndroidSchedulers
                        .mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        if (checkActive())
                            mView.hideLoading();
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
                        if (checkActive()) mView.setVisitTimeSuccess();
                    }
                });
        // Added to the same mSubscription as the other three actions.
        mSubscription.add(subscription);
    }
}
