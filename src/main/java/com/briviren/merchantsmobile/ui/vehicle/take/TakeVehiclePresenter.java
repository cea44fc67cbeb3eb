/*
 * Runs three pickup requests for one order id: sending a code, verifying the pickup with the code
 * the view holds, and forcing the pickup without a code. Each request shows loading and observes
 * on the main thread. On completion or error it hides loading and shows a message, and it does
 * neither when checkActive() is false. The streams carry Void, so only completion and error matter
 * and onNext does nothing. A successful pickup, verified or forced, closes the view.
 */
package com.briviren.merchantsmobile.ui.vehicle.take;

import com.briviren.merchantsmobile.module.VehicleManager;
import com.briviren.merchantsmobile.module.VerifyCodeManager;
import com.briviren.merchantsmobile.module.impl.VehicleManagerImpl;
import com.briviren.merchantsmobile.module.impl.VerifyCodeManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

class TakeVehiclePresenter extends BasePresenter<TakeVehicleContract.View> implements TakeVehicleContract.Presenter {

    private String mOrderId;

    private VehicleManager mVehicleManager = VehicleManagerImpl.getInstance();
    private VerifyCodeManager mVerifyCodeManager = VerifyCodeManagerImpl.getInstance();

    TakeVehiclePresenter(TakeVehicleContract.View view, String orderId) {
        super(view);

        mOrderId = orderId;
    }

    /**
     * Nothing is loaded when the screen starts; every request waits for the user to act.
     */
    @Override
    public void doFirst() {

    }

    @Override
    public void sendVerifyCode() {
        mView.showLoading();

        Subscription subscription = mVerifyCodeManager.sendTakeVerifyCode(mOrderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        if (!checkActive()) {
                            return;
                        }

                        mView.hideLoading();
                        mView.showMessage("验证码发送成功");
                        // The view's countdown starts only after the server confirms that the code
                        // was sent, not when the link is tapped.
                        mView.sendVerifyCodeSucc();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!checkActive()) {
                            return;
                        }

                        mView.hideLoading();
                        // The error's own message is shown unchanged, so its wording comes from
                        // the manager layer.
                        mView.showMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void takeVehicle() {
        mView.showLoading();

        // The code is read from the view once, when the request is built, so later edits do not
        // change this request.
        Subscription subscription = mVehicleManager.takeVerify(mOrderId, mView.getVerifyCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {

                        if (!checkActive()) {
                            return;
                        }

                        mView.hideLoading();
                        mView.showMessage("提车成功");
                        // In the shown activity, closing sets result 1 before the screen finishes.
                        mView.close();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!checkActive()) {
                            return;
                        }

                        mView.hideLoading();
                        mView.showMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void forceTakeVehicle() {
        mView.showLoading();

        // Only the order id is sent here. The shown view calls this method only after its
        // confirmation dialog is accepted.
        Subscription subscription = mVehicleManager.forceTakeVerify(mOrderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        if (!checkActive()) {
                            return;
                        }

                        mView.hideLoading();
                        mView.showMessage("提车成功");
                        mView.close();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!checkActive()) {
                            return;
                        }

                        mView.hideLoading();
                        mView.showMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }
                });
        mSubscription.add(subscription);
    }
}
