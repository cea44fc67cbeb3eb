/*
 * Sends consignee create and modify requests through the MallManager singleton and reports the
 * outcome to the view. Each request shows the loading indicator first and observes its result on
 * the Android main thread. Either callback hides the indicator before reporting, but only if
 * checkActive() passes. Both success paths end in createConsigneeSuccessful, so the view handles
 * create and edit completion in one place.
 */
package com.briviren.merchantsmobile.ui.mall.consignee;

import com.briviren.merchantsmobile.bean.mall.ConsigneeBean;
import com.briviren.merchantsmobile.module.MallManager;
import com.briviren.merchantsmobile.module.impl.MallManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class AddConsigneePresenter extends BasePresenter<AddConsigneeContract.View>
        implements AddConsigneeContract.Presenter {

    private MallManager mMallManager = MallManagerImpl.getInstance();

    public AddConsigneePresenter(AddConsigneeContract.View view) {
        super(view);
    }

    /**
     * Nothing needs loading up front; requests start only when the view asks to save.
     */
    @Override
    public void doFirst() {
        // nothing to do
    }

    @Override
    public void createConsignee(ConsigneeBean consignee) {
        // Every path that gets past checkActive hides this indicator again, whether the request
        // succeeds or fails.
        mView.showLoading();
        Subscription subscription = mMallManager.createConsignee(consignee)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String fid) {
                        if (checkActive()) {
                            mView.hideLoading();
                            // Passes on the fid returned by the create request, which the view
                            // attaches to its saved bean.
                            mView.createConsigneeSuccessful(fid);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.hideLoading();
                            // The error is shown as the throwable's message text.
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void modifyConsignee(ConsigneeBean consignee) {
        mView.showLoading();
        Subscription subscription = mMallManager.modifyConsignee(consignee)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (checkActive()) {
                            mView.hideLoading();
                            // The modify request returns no value, so success shows a saved
                            // message and then signals completion with a null fid.
                            mView.showMessage("保存成功");
                            mView.createConsigneeSuccessful(null);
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
