/*
 * Drives the vehicle info screen by running customer and vehicle manager requests and handing
 * their results to the view on the main thread. doFirst loads only the brand list, and customer
 * info and VIN lookups run when the view asks for them. Saving shows a loading state, then turns
 * editing off on success or back on after an error. Every callback checks checkActive before
 * touching the view, and each subscription is added to the inherited mSubscription.
 */
package com.briviren.merchantsmobile.ui.vehicle.info;

import android.text.TextUtils;

import com.briviren.merchantsmobile.bean.cm.CustomerBean;
import com.briviren.merchantsmobile.bean.common.CarBrandInfoBeanNew;
import com.briviren.merchantsmobile.bean.common.CarModelBean;
import com.briviren.merchantsmobile.module.CustomerManager;
import com.briviren.merchantsmobile.module.VehicleManager;
import com.briviren.merchantsmobile.module.impl.CustomerManagerImpl;
import com.briviren.merchantsmobile.module.impl.VehicleManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class VehicleInfoPresenter extends BasePresenter<VehicleInfoContract.View> implements VehicleInfoContract.Presenter {

    private VehicleManager mVehicleManager;
    private CustomerManager mCustomerManager;

    /**
     * Customer id from the constructor; loadCustomerInfo skips its request when this is null or
     * empty.
     */
    private String mCustId;

    public VehicleInfoPresenter(VehicleInfoContract.View view, String custId) {
        super(view);
        mVehicleManager = VehicleManagerImpl.getInstance();
        mCustomerManager = CustomerManagerImpl.getInstance();
        mCustId = custId;
    }

    @Override
    public void doFirst() {
        loadSeries();
    }

    @Override
    public void saveCustomerInfo(CustomerBean customerBean) {
        // The loading indicator is hidden in both onCompleted and onError, so either outcome of
        // the request clears it.
        mView.showLoading();
        Subscription s = mCustomerManager.updateCustomerInfo(customerBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        if (checkActive()) {
                            mView.hideLoading();
                            // After a successful save the view leaves edit mode and shows a
                            // confirmation message.
                            mView.setEditable(false);
                            mView.showMessage("保存成功");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage(e.getMessage());
                            // On failure the fields stay editable so the user can correct them and
                            // save again.
                            mView.setEditable(true);
                        }
                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }
                });
        mSubscription.add(s);
    }

    @Override
    public void loadCustomerInfo() {
        // TextUtils.isEmpty covers both a null and an empty id, so no request starts without a
        // customer.
        if (TextUtils.isEmpty(mCustId)) {
            return;
        }
        Subscription s = mCustomerManager.getCustomerInfo(mCustId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CustomerBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Load failures are not reported, and the view is left as it was.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(CustomerBean customerBean) {
                        if (checkActive()) {
                            mView.showCustomerInfo(customerBean);
                        }
                    }
                });
        mSubscription.add(s);
    }

    @Override
    public void loadSeries() {
        Subscription s = mVehicleManager.getCarBrandList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CarBrandInfoBeanNew>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Brand list failures are likewise not reported to the view.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(CarBrandInfoBeanNew seriesBean) {
                        if (checkActive()) {
                            mView.showSeries(seriesBean);
                        }
                    }
                });
        mSubscription.add(s);
    }

    @Override
    public void getCarModelByVin(String vin) {
        Subscription s = mCustomerManager.getCarModelByVin(vin)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CarModelBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the two loads above, a failed VIN lookup shows its error message.
                        if (checkActive()) {
                            mView.showMessage(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(CarModelBean carModelBean) {
                        // Each emitted model is passed to the view as it arrives.
                        if (checkActive()) {
                            mView.showCarModelInfo(carModelBean);
                        }
                    }
                });
        mSubscription.add(s);
    }
}
