/*
 * Serves the inventory-out screen by fetching goods for one order, submitting issued goods,
 * loading the picking-person list and fetching order detail through the inventory, user and
 * vehicle managers. Every request observes results on the Android main thread, touches the view
 * only when checkActive() passes, and adds its subscription to mSubscription. doFirst loads the
 * person list, which the screen needs before its picker opens, while the goods list is requested
 * by the screen itself.
 */
package com.briviren.merchantsmobile.ui.inventory.out;

import com.briviren.merchantsmobile.bean.common.PersonBean;
import com.briviren.merchantsmobile.bean.inventory.VehicleOutBean;
import com.briviren.merchantsmobile.bean.vehicle.VehicleDetailNewBean;
import com.briviren.merchantsmobile.module.InventoryManager;
import com.briviren.merchantsmobile.module.UserManager;
import com.briviren.merchantsmobile.module.VehicleManager;
import com.briviren.merchantsmobile.module.impl.InventoryManagerImpl;
import com.briviren.merchantsmobile.module.impl.UserManagerImpl;
import com.briviren.merchantsmobile.module.impl.VehicleManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class InventoryOutPresenter extends BasePresenter<InventoryOutContact.View> implements InventoryOutContact.Presenter {
    private InventoryManager mInventoryManager;
    private UserManager mUserManager;
    private VehicleManager mVehicleManager;
    /**
     * Order id from the screen's intent, fixed for this presenter and sent with the goods,
     * submission and detail requests.
     */
    private String mOrderId;

    public InventoryOutPresenter(InventoryOutContact.View view, String id) {
        super(view);
        mInventoryManager = InventoryManagerImpl.getInstance();
        mUserManager = UserManagerImpl.getInstance();
        mVehicleManager = VehicleManagerImpl.getInstance();
        mOrderId = id;
    }

    @Override
    public void doFirst() {
        // Only the person list is loaded here; the goods list is requested from the activity's
        // onCreate.
        getAllPerson();
    }

    @Override
    public void getOutGoodsListByOrderId() {
        // Loading is shown before the request and hidden in both callbacks while the view is
        // active.
        mView.showLoading();
        Subscription subscription = mInventoryManager.getOutGoodsListByOrderId(mOrderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<VehicleOutBean>() {
                    @Override
                    public void call(VehicleOutBean bean) {
                        if (checkActive()) {
                            mView.hideLoading();
                            // A null bean is passed through; the view ignores it.
                            mView.showOutGoodsList(bean);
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

    @Override
    public void inventoryOutByVehicle(String uploadJson, String personId) {
        mView.showLoading();
        Subscription subscription = mInventoryManager.inventoryOutByLicensePlate(mOrderId, uploadJson, personId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String number) {
                        if (checkActive()) {
                            mView.hideLoading();
                            // The returned string becomes the number on the success screen, where
                            // an empty one is left unset.
                            mView.inventoryOutSuccess(number);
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

    @Override
    public void getAllPerson() {
        // No loading indicator is shown for this load; a failure only shows the error message,
        // which leaves the screen's person picker blocked.
        Subscription subscription = mUserManager.getAllPerson()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PersonBean>>() {
                    @Override
                    public void call(List<PersonBean> list) {
                        if (checkActive()) {
                            mView.showAllPerson(list);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void getOrderDetail(String licensePlate) {
        mView.showLoading();
        // Uses a full Subscriber so that loading is hidden on completion or error rather than per
        // item; each emitted detail opens the order screen.
        Subscription subscription = mVehicleManager.getVehicleDetail(licensePlate, mOrderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VehicleDetailNewBean>() {
                    @Override
                    public void onCompleted() {
                        if (checkActive()) {
                            mView.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage(throwable.getMessage());
                        }
                    }

                    @Override
                    public void onNext(VehicleDetailNewBean bean) {
                        if (checkActive()) {
                            mView.showOrderDetail(bean);
                        }
                    }
                });
        mSubscription.add(subscription);
    }
}
